/*
 * Tests the launch screen StartActivity against a local CatalogServer. It covers the featured apps
 * and grid, fetched or read from a cache in PrefsManager, and the start button with its runtime
 * permissions. It also covers the share, rate and privacy menu items, and the Back path through
 * BackActivity. Each test gets a new server, and EditorState.serverUrl and splashId choose where
 * the list comes from and which list it is. The list is fetched off the main thread, so
 * waitForList and assertIcon take turns sleeping and idling the main looper until the answer
 * shows. nextStarted reads the screens that were started, skipping the permission requests
 * Robolectric records as starts.
 */
package torlerio.photoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import catalog.CatalogServer;
import torlerio.photoeditor.Activity.BackActivity;
import torlerio.photoeditor.Activity.MainActivity;
import torlerio.photoeditor.Activity.StartActivity;
import torlerio.photoeditor.Activity.WebviewActivity;
import unnamed.EditorState;
import unnamed.PrefsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch screen: the app list and its cache, the start button's permissions, the options menu
 * and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The order matters, because the permission tests give their results in this order: camera,
     * read storage, write storage.
     */
    private static final String[] NEEDED = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private CatalogServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = CatalogServer.start();
        EditorState.serverUrl = server.url();
        // The id selects which catalog list the server answers with; later tests switch it to
        // "noapps" and "fewapps" to get empty and short lists.
        EditorState.splashId = "photoeditor";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private StartActivity launch() {
        // The package's launch intent is used so the screen opens as it would from the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (StartActivity) Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /** Waits for the fetch thread's answer to reach the screen. */
    private static void waitForList(Activity activity) throws InterruptedException {
        GridView grid = (GridView) activity.findViewById(R.id.grid_More_Apps);
        // The loop runs up to 100 rounds of 50 ms, five seconds in all, and ends early once the
        // grid has an adapter. It asserts nothing itself, so a list that never arrives fails in
        // the caller.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            // A null active network is how the shadow reports no connection; passing true leaves
            // the network as it is.
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** The next screen started, past the system's permission requests. */
    private Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // requestPermissions is recorded as a started activity with this action, so those intents
        // are skipped to reach the real next screen; null means nothing else was started.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits for Picasso to swap the placeholder for the catalog's icon, then checks its colour. */
    private static void assertIcon(String file, View icon) throws InterruptedException {
        // The expected colour is read from the stub icon file at (48, 48), with the path taken
        // relative to the working directory.
        int expected = BitmapFactory.decodeFile("stubs/server/catalog/" + file).getPixel(48, 48);
        // Picasso loads off the main thread and delivers through it, so the loop sleeps and idles
        // until the centre colour matches, for up to five seconds.
        for (int i = 0; i < 100 && TestSupport.centreColour(icon) != expected; i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertEquals(expected, TestSupport.centreColour(icon));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launchScreenShowsTheCatalogAndOpensItsLinks() throws Exception {
        StartActivity activity = launch();
        waitForList(activity);

        assertEquals("Collage Maker", text(activity, R.id.appsplashname1));
        assertEquals("Photo Frames", text(activity, R.id.appsplashname2));
        GridView grid = (GridView) activity.findViewById(R.id.grid_More_Apps);
        // Index 7 below is the last of these eight grid items.
        assertEquals(8, grid.getAdapter().getCount());
        assertIcon("collage.png", activity.findViewById(R.id.appsplash1));
        assertIcon("splash.png", grid.getChildAt(7).findViewById(R.id.iv_app_icon));

        activity.findViewById(R.id.appsplash2).performClick();
        // Tapping the second featured app opens its store link.
        assertEquals(Uri.parse("market://details?id=torlerio.photoframes"), nextStarted(activity).getData());
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        assertEquals(Uri.parse("market://details?id=torlerio.colorsplash"), nextStarted(activity).getData());
        activity.findViewById(R.id.seemoreapp).performClick();
        assertEquals(Uri.parse("market://search?q=pub:Torlerio"), nextStarted(activity).getData());

        // Offline, the more-apps button starts nothing and only shows a toast.
        setOnline(false);
        activity.findViewById(R.id.seemoreapp).performClick();
        assertNull(nextStarted(activity));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void featuredAppsOpenNothingBeforeTheListArrivesAndAnEmptyReplyIsFetchedOnce() throws Exception {
        // The links are static and may still hold an earlier launch's list, so they are cleared to
        // test a screen that has none.
        StartActivity.topAppLinks.clear();
        // Port 1 on the loopback gives no list, so the featured apps are tapped before any list
        // arrives.
        EditorState.serverUrl = "http://127.0.0.1:1/";
        StartActivity waiting = launch();
        waiting.findViewById(R.id.appsplash1).performClick();
        waiting.findViewById(R.id.appsplash2).performClick();
        // Neither tap starts anything while there are no links.
        assertNull(nextStarted(waiting));

        // A server whose list comes back as an empty body.
        final AtomicInteger replies = new AtomicInteger();
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                replies.incrementAndGet();
                // A length of -1 sends the headers with no body, so the reply is empty.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        empty.start();
        // Creating the server with port 0 let the system choose a free port, and the URL uses the
        // one it picked.
        EditorState.serverUrl = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        launch();
        // The loop waits up to two seconds for a second request, so any retry of the empty reply
        // would be counted before the check.
        for (int i = 0; i < 40 && replies.get() < 2; i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        empty.stop(0);
        // The empty reply is taken as it is: one request and no retry.
        assertEquals(1, replies.get());
    }

    @Test
    public void startButtonOpensTheEditorsOnceThePermissionsAreGranted() {
        // With all three permissions granted up front, the click needs no request and goes
        // straight on.
        shadowOf(app).grantPermissions(NEEDED);
        StartActivity activity = launch();

        activity.findViewById(R.id.llstart).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void permissionResultsOpenTheEditorsOrExplain() {
        StartActivity activity = launch();
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;

        activity.findViewById(R.id.llstart).performClick();
        // Without the permissions, the click starts nothing and requests all three with code 1.
        assertNull(nextStarted(activity));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // An empty answer does nothing.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(nextStarted(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Storage refused with the camera allowed: the rationale, whose OK asks again.
        activity.onRequestPermissionsResult(1, NEEDED, new int[]{granted, denied, denied});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage Permission required for this app", shadowOf(dialog).getMessage().toString());
        shadowOf(activity).getLastRequestedPermission();
        // OK on the rationale asks again with the same code 1, and still opens nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(nextStarted(activity));

        // Everything refused for good: only the settings toast.
        activity.onRequestPermissionsResult(1, NEEDED, new int[]{denied, denied, denied});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        // Once all three come back granted, the editors open.
        activity.onRequestPermissionsResult(1, NEEDED, new int[]{granted, granted, granted});
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void optionsMenuSharesRatesAndShowsThePrivacyPolicy() throws Exception {
        // Read storage is granted so the share item goes ahead without asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The empty fake gallery makes the media insert done while sharing answer with number 1,
        // which is the URI registered just below.
        TestSupport.gallery();
        Uri inserted = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Whatever the share writes to that URI is captured here.
        shadowOf(app.getContentResolver()).registerOutputStream(inserted, written);
        StartActivity activity = launch();
        waitForList(activity);

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must be the app's share text, then " Created By :", then the store URL,
        // exactly.
        assertEquals(EditorState.shareText + " Created By :" + EditorState.playStoreUrl,
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(inserted, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Some image bytes must have been written before the URI is shared.
        assertTrue(written.size() > 0);

        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(Uri.parse(EditorState.playStoreUrl), nextStarted(activity).getData());

        shadowOf(activity).clickMenuItem(R.id.privacy_policy);
        Intent privacy = nextStarted(activity);
        assertEquals(WebviewActivity.class.getName(), privacy.getComponent().getClassName());
        WebviewActivity webview = Robolectric.buildActivity(WebviewActivity.class, privacy).setup().get();
        WebView page = (WebView) webview.findViewById(R.id.wvPrivacyPolicy);
        // The policy page is the server's URL with "privacy" added, so it also comes from the test
        // server.
        assertEquals(server.url() + "privacy", shadowOf(page).getLastLoadedUrl());

        // A link the page hands out that no app on the phone opens leaves the policy showing.
        shadowOf(app).checkActivities(true);
        // The client must claim the link by returning true, and the policy screen must not close.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:privacy@example.org"));
        assertFalse(webview.isFinishing());
        shadowOf(app).checkActivities(false);

        // Read storage refused for good: share asks no more; refused once, it asks again.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Code 3 is the share's storage request. With no rationale shown, the refusal is final and
        // no new request is made.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Now the system would show a rationale, so the same refusal makes the screen ask again
        // with code 3.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);

        setOnline(false);
        // Offline, the privacy item starts nothing and shows the no-connection toast.
        shadowOf(activity).clickMenuItem(R.id.privacy_policy);
        assertNull(nextStarted(activity));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksTwiceUntilTheListIsLoadedThenOpensTheExitScreen() throws Exception {
        // With the list unable to load, Back follows the press-twice rule.
        EditorState.serverUrl = "http://127.0.0.1:1/";
        StartActivity waiting = launch();
        waiting.onBackPressed();
        assertEquals("click BACK again to exit", text(waiting, R.id.snackbar_text));
        assertFalse(waiting.isFinishing());
        waiting.onBackPressed();
        assertTrue(waiting.isFinishing());

        EditorState.serverUrl = server.url();
        // Once a list has loaded, Back goes to the exit screen instead.
        StartActivity loaded = launch();
        waitForList(loaded);
        loaded.onBackPressed();
        Intent exit = nextStarted(loaded);
        assertEquals(BackActivity.class.getName(), exit.getComponent().getClassName());
        // Exactly these two flags are set: the exit screen starts in a new task that replaces the
        // old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());
        assertTrue(loaded.isFinishing());

        // The exit screen: No goes back to the launch screen, Yes closes.
        ActivityController<BackActivity> back = Robolectric.buildActivity(BackActivity.class, exit).setup();
        GridView apps = (GridView) back.get().findViewById(R.id.back_grid_More_Apps);
        // The exit screen shows the same eight apps.
        assertEquals(8, apps.getAdapter().getCount());
        back.get().findViewById(R.id.btn_no).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(back.get()).getComponent().getClassName());
        // A new exit screen is built so that Yes is tested separately from No.
        BackActivity again = Robolectric.buildActivity(BackActivity.class, exit).setup().get();
        again.findViewById(R.id.btn_yes).performClick();
        assertTrue(again.isFinishing());
        assertNull(nextStarted(again));
    }

    /** Ten apps named Cached 0 to Cached 9, saved the given minutes ago. */
    private void cacheList(long minutesAgo) throws Exception {
        // Each of the ten entries carries application_name, application_link and icon, and the
        // list sits under the "data" key.
        JSONArray apps = new JSONArray();
        for (int i = 0; i < 10; i++) {
            apps.put(new JSONObject().put("application_name", "Cached " + i)
                    .put("application_link", "market://details?id=cached" + i).put("icon", i + ".png"));
        }
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.putString("splash1_json", new JSONObject().put("data", apps).toString());
        // minutesAgo is converted to milliseconds, so 359 minutes becomes 21,540,000 ms before
        // now.
        Date saved = new Date(System.currentTimeMillis() - minutesAgo * 60 * 1000);
        // The save time is stored as text in this pattern, in the default time zone, next to the
        // JSON.
        prefs.putString("time_of_get_app_splash", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(saved));
    }

    @Test
    public void cachedListIsUsedForSixHoursAndOfflineAfterThat() throws Exception {
        // 359 minutes is one minute short of six hours, so the cache is used and the server sees
        // no request.
        cacheList(5 * 60 + 59);
        StartActivity fresh = launch();
        assertEquals("Cached 0", text(fresh, R.id.appsplashname1));
        assertEquals(0, server.splashRequests());

        // Exactly 360 minutes counts as stale, so the screen fetches and shows the catalog list
        // instead.
        cacheList(6 * 60);
        StartActivity stale = launch();
        waitForList(stale);
        assertEquals("Collage Maker", text(stale, R.id.appsplashname1));
        assertEquals(1, server.splashRequests());

        cacheList(6 * 60);
        // Stale but offline, the screen falls back to the cache. The request count stays at 1 from
        // the previous launch because the server lives for the whole test.
        setOnline(false);
        StartActivity offline = launch();
        assertEquals("Cached 0", text(offline, R.id.appsplashname1));
        assertEquals(1, server.splashRequests());
    }

    @Test
    public void emptyOrShortListsAreFetchedOnceAndNotShown() throws Exception {
        EditorState.splashId = "noapps";
        StartActivity empty = launch();
        // No adapter appears to end a wait here, so a fixed second of sleeping and idling lets the
        // fetch finish.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        // One request and no adapter: the empty list is neither retried nor shown.
        assertEquals(1, server.splashRequests());
        assertNull(((GridView) empty.findViewById(R.id.grid_More_Apps)).getAdapter());

        EditorState.splashId = "fewapps";
        // Blanking the cached JSON leaves the second launch nothing to fall back on, so it must
        // fetch.
        PrefsManager.getInstance(app).putString("splash1_json", "");
        StartActivity few = launch();
        for (int i = 0; i < 20 && server.splashRequests() < 2; i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        // One more idle after the second request lets its answer reach the screen before the
        // checks.
        TestSupport.idle();
        assertEquals(2, server.splashRequests());
        assertNull(((GridView) few.findViewById(R.id.grid_More_Apps)).getAdapter());
        // The short list fills neither the grid nor the first featured name.
        assertEquals("", text(few, R.id.appsplashname1));
    }
}
