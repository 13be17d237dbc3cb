// Stand-in for the Facebook Audience Network's NativeAd (com.facebook.ads.k). No ad network is
// reached here, so b() (load) reports an error to the listener and the ad's texts and icon stay
// empty.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class k implements a {

    private d listener;

    public k(Context context, String placementId) {
    }

    public void a(d listener) {
        this.listener = listener;
    }

    /** Load: answered later on the main thread, as a real request would be, with no fill. */
    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(k.this, new c("No fill"));
                }
            }
        });
    }

    // The ad's texts and icon; null while no ad is loaded, which is always here.

    /** Title. */
    public String f() {
        return null;
    }

    /** Body. */
    public String g() {
        return null;
    }

    /** Call to action. */
    public String h() {
        return null;
    }

    /** Social context. */
    public String i() {
        return null;
    }

    /** Icon. */
    public Bitmap d() {
        return null;
    }

    /** Shows an ad icon in the given view. */
    public static void a(Bitmap icon, ImageView view) {
        view.setImageBitmap(icon);
    }

    /** Registers the views whose taps count as ad clicks; a tap tells the listener's b(ad). */
    public void a(View container, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.b(k.this);
                    }
                }
            });
        }
    }
}
