// Stand-in for the Facebook Audience Network's AdError (com.facebook.ads.AdError): the reason a
// load failed, handed to a listener's onError(ad, error).
package com.facebook.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Only toString gives the message here; the real AdError has getErrorCode() and
        // getErrorMessage().
        return message;
    }
}
