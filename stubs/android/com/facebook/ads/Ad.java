// Stand-in for the Facebook Audience Network's Ad interface (com.facebook.ads.Ad): what the
// listeners are told about. No ad network is reached here.
package com.facebook.ads;

/**
 * Empty here; the real interface declares methods such as loadAd() and destroy().
 */
public interface Ad {
}
