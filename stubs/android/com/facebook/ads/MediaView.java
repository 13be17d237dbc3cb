// Stand-in for the Facebook Audience Network's MediaView (com.facebook.ads.MediaView): a plain,
// empty View, since no ad and so no cover image is ever loaded here.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The cover image would come from the ad; there is none here, so the view stays empty. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
