// Stand-in for the ad service's load callback: play-services-ads is not served by any registry here
// and the ad service is not rebuilt. Only the member this app overrides.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

  public void onAdLoaded(InterstitialAd interstitialAd) {
  }
}
