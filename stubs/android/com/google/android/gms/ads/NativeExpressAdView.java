// Stand-in for AdMob's NativeExpressAdView (com.google.android.gms.ads.NativeExpressAdView): a
// plain View that stays empty, since no ad network is reached here and no load fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        // The ad size and unit id attributes are ignored.
        super(context, attrs);
    }

    /** No fill, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
