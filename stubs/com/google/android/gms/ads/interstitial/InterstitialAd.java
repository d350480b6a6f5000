// Stand-in for the ad service's interstitial ad: play-services-ads is not served by any registry
// here and the ad service is not rebuilt. A load always hands the callback a stand-in ad on the main
// thread; showing it displays nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

  public static void load(Context context, String adUnitId, AdRequest adRequest,
                          final InterstitialAdLoadCallback callback) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        callback.onAdLoaded(new InterstitialAd());
      }
    });
  }

  public void show(Activity activity) {
    Log.d("InterstitialAd", "stand-in interstitial shown over " + activity.getClass().getSimpleName());
  }
}
