// Stand-in for the Facebook Audience Network's NativeAd (com.facebook.ads.NativeAd). No ad network
// is reached here, so loadAd() reports an error to the listener and the ad's texts and icon stay
// empty.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answered later on the main thread, as a real request would be, with no fill. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, new AdError("No fill"));
                }
            }
        });
    }

    // The ad's texts and icon; null while no ad is loaded, which is always here.

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public Bitmap getAdIcon() {
        return null;
    }

    public static void downloadAndDisplayImage(Bitmap icon, ImageView view) {
        // Sets the bitmap at once with no download; the real call takes a NativeAd.Image and
        // fetches it, and a null icon here leaves the view without a picture.
        view.setImageBitmap(icon);
    }

    /** A tap on one of the clickable views tells the listener's onAdClicked(ad). */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
        // The container is ignored and onLoggingImpression is never called; each view's own click
        // listener is replaced.
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }
}
