// Stand-in for the Facebook Audience Network's AdSettings (com.facebook.ads.AdSettings): keeps
// the test device id that the app names.
package com.facebook.ads;

public class AdSettings {

    static String testDevice;

    public static void addTestDevice(String deviceId) {
        // Keeps only the latest id; the real call collects every id it is given.
        testDevice = deviceId;
    }
}
