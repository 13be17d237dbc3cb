/*
 * Checks that StartActivity starts RegistrationIntentService on launch and keeps the token it is
 * told about. Each test points EditorState.serverUrl at a fresh CatalogServer. It also seeds
 * EditorState.deviceToken with a marker, so a token that is never delivered stays visible.
 * register runs the service's work directly on the test thread. It then idles the main looper so
 * the local broadcast reaches the activity's receiver, if that receiver is still registered.
 */
package torlerio.photoeditor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import catalog.CatalogServer;
import torlerio.photoeditor.Activity.StartActivity;
import torlerio.photoeditor.gcm_notification.RegistrationIntentService;
import unnamed.EditorState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen starts push registration and keeps the token it hears about. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobTest {

    private CatalogServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogServer.start();
        EditorState.serverUrl = server.url();
        // "before" is the marker that the paused test expects to find unchanged.
        EditorState.deviceToken = "before";
        // LocalBroadcastManager keeps one instance for the process, with the first application
        // and its receivers; each test is a new application, so it starts with none.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so it is set on a null target.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        // Each test starts its own server, so each one is stopped here.
        server.stop();
    }

    @Test
    public void theLaunchScreenKeepsTheTokenOfItsRegistration() {
        ActivityController<StartActivity> launch = Robolectric.buildActivity(StartActivity.class).setup();

        register(launch.get());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launch.get());
        // The registration path writes both keys, and the stored token must also be the one copied
        // into EditorState.
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        assertNotNull(prefs.getString("device_token", null));
        assertEquals(prefs.getString("device_token", null), EditorState.deviceToken);
    }

    @Test
    public void aPausedLaunchScreenDoesNotHearTheRegistration() {
        ActivityController<StartActivity> launch = Robolectric.buildActivity(StartActivity.class).setup();
        // Pausing first means the activity is no longer listening by the time the broadcast is
        // sent.
        launch.pause();

        register(launch.get());

        assertEquals("before", EditorState.deviceToken);
    }

    /** Runs the service the screen started, then lets its broadcast arrive. */
    private static void register(StartActivity activity) {
        // This is the service intent recorded by the launch, and its component must be the
        // registration service.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's onHandleIntent synchronously, so there is no worker
        // thread to wait for.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        // LocalBroadcastManager delivers through a handler on the main looper, so the broadcast
        // arrives only while the looper idles.
        TestSupport.idle();
    }
}
