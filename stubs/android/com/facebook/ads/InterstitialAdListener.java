// Stand-in for the Facebook Audience Network's InterstitialAdListener
// (com.facebook.ads.InterstitialAdListener): the ad listener's calls, plus displayed and dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
