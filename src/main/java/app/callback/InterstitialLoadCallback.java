/*
 * Receives the result of an interstitial ad load and hands the loaded ad to the screen that asked
 * for it by setting that screen's interstitialAd field. Only the boy list, girl list and search
 * screens are recognised, and for any other activity the loaded ad is not stored anywhere.
 */
package app.callback;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import in.pribetra.merabachpan.activity.BoySelectActivity;
import in.pribetra.merabachpan.activity.GirlSelectActivity;
import in.pribetra.merabachpan.activity.UniversalSearchActivity;

/**
 * Stores a loaded interstitial in the interstitialAd field of the screen that asked for it, where
 * its onBackPressed shows it.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
  public final Activity activity;

  public InterstitialLoadCallback(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded(InterstitialAd interstitialAd) {
    // Each of the three screens declares its own interstitialAd field, so the activity is cast to
    // its concrete class before assigning.
    if (activity instanceof BoySelectActivity) {
      ((BoySelectActivity) activity).interstitialAd = interstitialAd;
    } else if (activity instanceof GirlSelectActivity) {
      ((GirlSelectActivity) activity).interstitialAd = interstitialAd;
    } else if (activity instanceof UniversalSearchActivity) {
      ((UniversalSearchActivity) activity).interstitialAd = interstitialAd;
    }
  }
}
