// Stand-in for the Facebook Audience Network's InterstitialAd (com.facebook.ads.InterstitialAd).
// No ad network is reached here, so a load never fills: it reports an error and isAdLoaded()
// stays false.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Answered later on the main thread, as a real request would be, with no fill. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Every load fails here, even where a real request would fill, so onAdLoaded,
                    // onInterstitialDisplayed and onInterstitialDismissed are never called.
                    listener.onError(InterstitialAd.this, new AdError("No fill"));
                }
            }
        });
    }

    /** Never, since no load fills. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
