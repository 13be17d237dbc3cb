// Stand-in for the Facebook Audience Network's AdError (com.facebook.ads.c): the reason a load
// failed, handed to a listener's a(ad, error).
package com.facebook.ads;

public class c {

    private final String message;

    public c(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
