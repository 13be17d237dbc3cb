// Stand-in for the Facebook Audience Network's InterstitialAd (com.facebook.ads.g). No ad network
// is reached here, so a load never fills: it reports an error and b() stays false.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g implements a {

    private h listener;

    public g(Context context, String placementId) {
    }

    public void a(h listener) {
        this.listener = listener;
    }

    /** Load: answered later on the main thread, as a real request would be, with no fill. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(g.this, new c("No fill"));
                }
            }
        });
    }

    /** Is an ad loaded: never, since no load fills. */
    public boolean b() {
        return false;
    }

    /** Show: nothing is ever loaded, so there is nothing to show. */
    public void c() {
    }
}
