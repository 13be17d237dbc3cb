// Stand-in for the AdMob ad request (com.google.android.gms.ads.AdRequest), built with
// new AdRequest.Builder().build(). It carries nothing, since no ad network is reached here.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * The builder takes no options here, unlike the real one.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
