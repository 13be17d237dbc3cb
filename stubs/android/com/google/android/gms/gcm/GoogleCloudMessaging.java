// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging;
// play-services-gcm isn't served): only the scope that InstanceID.getToken is asked for.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
