/*
 * Fetches this install's push token on the service's worker thread, saves it to the default
 * SharedPreferences with a flag saying whether the fetch worked, then sends a local
 * "registrationComplete" broadcast. The prefs are the state shared with readers. A failed fetch
 * writes only the flag and leaves any token from an earlier run in place, so device_token is
 * meaningful only while sentTokenToServer is true.
 */
package torlerio.photoeditor.gcm_notification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import torlerio.photoeditor.R;

/**
 * Gets this install's push token and keeps it in the default SharedPreferences, then tells
 * StartActivity through "registrationComplete". StartActivity starts it on every create.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        // The tag is also the name IntentService gives its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // Runs on the service's worker thread, since getToken may block.
            InstanceID instanceID = InstanceID.getInstance(this);
            // The sender id comes from a string resource, and the options argument is null. An
            // IOException here skips the save and goes straight to the catch.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // StartActivity's receiver reads device_token only when sentTokenToServer is true.
            sharedPreferences.edit()
                    .putString("device_token", token)
                    .putBoolean("sentTokenToServer", true)
                    .apply();
        } catch (IOException e) {
            Log.d(TAG, "Failed to get the token", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        // Sent in both cases, so the launch screen hears that registration ended either way.
        Intent registrationComplete = new Intent("registrationComplete");
        // A local broadcast reaches only receivers in this process. It carries no extras, so a
        // listener learns the outcome from the prefs.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
