// Stand-in for the Facebook Audience Network's Ad interface (com.facebook.ads.a): what the
// listeners are told about. No ad network is reached here.
package com.facebook.ads;

public interface a {
}
