// Stand-in for the ad service's AdRequest: play-services-ads is not served by any registry here and
// the ad service is not rebuilt. Only the members this app calls.
package com.google.android.gms.ads;

public class AdRequest {

  public static class Builder {

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
