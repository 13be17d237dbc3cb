// Stand-in for the Facebook Audience Network's AdListener (com.facebook.ads.d): a(ad) loaded,
// a(ad, error) failed, b(ad) clicked, c(ad) impression logged.
package com.facebook.ads;

public interface d {

    void a(a ad);

    void a(a ad, c error);

    void b(a ad);

    void c(a ad);
}
