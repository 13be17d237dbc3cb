// Stand-in for the AdMob InterstitialAd (com.google.android.gms.ads.InterstitialAd). No ad
// network is reached here, so a load never fills: isLoaded() stays false and show() is never
// reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // The id is only kept; loadAd here doesn't need it, whereas the real ad throws when it is
        // unset.
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No fill, and the listener's calls don't apply to a failed load. */
    public void loadAd(AdRequest request) {
    }

    /** Never, since no load fills. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
