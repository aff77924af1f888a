// Stand-in for the ad SDK's listener, which no registry here serves: InterstitialAd calls it.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
