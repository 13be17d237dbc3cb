// Stand-in for the Facebook Audience Network's InterstitialAdListener (com.facebook.ads.h): the
// ad listener's four calls, plus d(ad) displayed and e(ad) dismissed.
package com.facebook.ads;

public interface h extends d {

    void d(a ad);

    void e(a ad);
}
