package app.callback;

import android.content.Intent;

import in.pribetra.merabachpan.activity.MainActivity;
import in.pribetra.merabachpan.activity.SplashActivity;

/**
 * Runs once the splash delay is over: opens the home screen and closes the splash.
 */
public class SplashRunnable implements Runnable {
  public final SplashActivity activity;

  public SplashRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.startActivity(new Intent(activity, MainActivity.class));
    activity.finish();
  }
}
