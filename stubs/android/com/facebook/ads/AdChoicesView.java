// Stand-in for the Facebook Audience Network's AdChoicesView (com.facebook.ads.AdChoicesView): a
// plain, empty View, since no ad is ever filled here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    /**
     * Both arguments are ignored; the real view draws the AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
