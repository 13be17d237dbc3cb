// Stand-in for the Facebook Audience Network's AdSettings (com.facebook.ads.e): keeps the test
// device id that the app names.
package com.facebook.ads;

public class e {

    static String testDevice;

    public static void a(String deviceId) {
        testDevice = deviceId;
    }
}
