// Stand-in for the Facebook Audience Network's ad-choices view (com.facebook.ads.b): a plain,
// empty View, since no ad is ever filled here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class b extends View {

    public b(Context context, k nativeAd, boolean expandable) {
        super(context);
    }
}
