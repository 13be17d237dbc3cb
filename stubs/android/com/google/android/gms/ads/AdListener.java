// Stand-in for the AdMob ad listener (com.google.android.gms.ads.AdListener). No ad network is
// reached here, so none of its calls is ever made.
package com.google.android.gms.ads;

/**
 * Lacks the real listener's onAdFailedToLoad and onAdLeftApplication.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
