/*
 * Shows the app's start screen: a start image that leads to MainActivity once storage and camera
 * permissions are granted, a Facebook native ad, an interstitial shown as MainActivity opens, and
 * a list of other apps made of two featured entries and a grid. The app list comes from a JSON
 * reply cached in PrefsManager together with the time it was saved. refreshSplash uses the age of
 * that cache to choose between reading it and fetching again, and fetchSplashData saves a new
 * reply and then calls refreshSplash, which reads the fresh cache. Parsed entries go into static
 * lists that click handlers read at tap time. A local broadcast from the registration service
 * copies the device token into EditorState, and the back key either opens BackActivity or needs a
 * second press within two seconds.
 */
package torlerio.photoeditor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import torlerio.photoeditor.R;
import torlerio.photoeditor.gcm_notification.RegistrationIntentService;

import unnamed.EditorState;
import unnamed.HttpRequest;
import unnamed.MoreAppsAdapter;
import unnamed.PrefsManager;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Handles clicks itself only for the start image; every other view gets an anonymous listener.
 */
public class StartActivity extends Activity implements View.OnClickListener {

    /**
     * Grid of the entries after the first two; populateSplashApps sets both its adapter and its
     * item-click listener.
     */
    GridView grid_View;

    private ImageView llstart;
    private LinearLayout nativeAdContainer;
    private LinearLayout seemoreapp;

    /**
     * appsplash1 and appsplash2 show the icons of the first two entries; the two tag images only
     * blink.
     */
    private ImageView appsplash1,appsplash2,img_tag1,img_tag2;

    private TextView appsplashname1,appsplashname2;

    /**
     * Replaced by a new ad that starts loading on every onResume; showInterstitialAd shows it only
     * once it has loaded.
     */
    private InterstitialAd interstitialAd;

    /**
     * True for two seconds after a first back press on the double-press path; a second press
     * inside that window exits.
     */
    boolean backPressedOnce = false;

    private NativeAd nativeAd;
    private LinearLayout nativeAdView;

    private PrefsManager prefs;

    /**
     * Listens only between onResume and onPause, so a token broadcast is picked up only while the
     * activity is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    //MORE APPS
    public static ArrayList<String> moreAppIcons = new ArrayList<>();
    /**
     * These three lists hold entries 2 to 9 of the reply's data array, index for index: the icon
     * URL built from serverUrl plus "images/", the name and the link. Because they are static they
     * outlive the activity, and the grid's click listener reads them at tap time.
     */
    public static ArrayList<String> moreAppNames = new ArrayList<>();
    public static ArrayList<String> moreAppLinks = new ArrayList<>();

    /**
     * Same layout for entries 0 and 1, which fill appsplash1 and appsplash2.
     */
    public static ArrayList<String> topAppIcons = new ArrayList<>();
    public static ArrayList<String> topAppNames = new ArrayList<>();
    public static ArrayList<String> topAppLinks = new ArrayList<>();

    /**
     * Cleared in onCreate; nothing else in this class reads or writes it.
     */
    public static ArrayList<String> extraItems = new ArrayList<>();


    /**
     * Both are written by refreshSplash: the milliseconds and the whole hours since the cached
     * reply was saved.
     */
    private long timeDifference = 0;
    private int hours = 0;
    /**
     * Set once a server reply arrives. It stops populateSplashApps from fetching again when the
     * reply is empty or holds an empty data array; otherwise fetch, save and refresh would repeat
     * with no end.
     */
    private boolean responseReceived = false;
    /**
     * Set once a non-empty data array has been parsed; onBackPressed uses it to choose between
     * BackActivity and the double-press exit.
     */
    private boolean dataBroadcastDone = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_aciivity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The list is static, so it is emptied here to drop anything left over from an earlier
        // instance.
        extraItems.clear();

        AdSettings.addTestDevice(EditorState.facebookTestDeviceId);
        prefs = PrefsManager.getInstance(StartActivity.this);

        // Runs on the registrationComplete local broadcast. The stored token is copied into
        // EditorState.deviceToken only when the registration service has set sentTokenToServer in
        // the default shared preferences; otherwise nothing changes.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @SuppressLint("LongLogTag")
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

                //Checking if the token was sent to the server
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);

                if (sentToken) {

                    //getting the token
                    EditorState.deviceToken = sharedPreferences.getString("device_token", null);

                    //displaying the token
                    Log.d("StartActivity", "onReceive() called with: " + "DEVICE_ID[ " + EditorState.deviceToken + " ]");
                }

            }
        };

        //Starting intent to register device
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Started on every onCreate, so registration is attempted each time the activity is
        // created; its result arrives through the receiver above.
        startService(intent);

        seemoreapp = (LinearLayout) findViewById(R.id.seemoreapp);

        // Same network check as the menu's more item; when offline a tap only shows a toast.
        seemoreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    openMoreApps();
                } else {
                    Toast.makeText(StartActivity.this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Must run after setContentView, because it looks up the views and then starts loading the
        // app list and the native ad.
        initViews();
    }

    private void initViews(){
        //START ANIMATION
        img_tag1 = (ImageView)findViewById(R.id.tag1);
        img_tag2 = (ImageView)findViewById(R.id.tag2);
        // A single animation instance drives both tags, so they blink in step.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        img_tag1.startAnimation(myFadeInAnimation);
        img_tag2.startAnimation(myFadeInAnimation);

        llstart = (ImageView) findViewById(R.id.llstart);
        llstart.setOnClickListener(this);


        grid_View = (GridView) findViewById(R.id.grid_More_Apps);
        appsplash1 = (ImageView) findViewById(R.id.appsplash1);
        appsplashname1 = (TextView) findViewById(R.id.appsplashname1);
        appsplash2 = (ImageView) findViewById(R.id.appsplash2);
        appsplashname2 = (TextView) findViewById(R.id.appsplashname2);

        // Needs grid_View and the four splash views found above, since populateSplashApps writes
        // to them.
        refreshSplash();

        loadNativeAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.share:
                // From API 23, sharing needs read-storage permission. When it is missing it is
                // requested with code 3, and onRequestPermissionsResult shares once it is granted;
                // older versions grant it at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareImage();
                    }

                    if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 3);
                    }
                } else {
                    shareImage();
                }
                break;
            case R.id.rate:
                openPlayStore();
                break;
            case R.id.more:
                if (isNetworkAvailable()) {
                    openMoreApps();
                } else {
                    Toast.makeText(StartActivity.this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.privacy_policy:
                if (isNetworkAvailable()) {
                    Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(StartActivity.this,"No Internet Connection..",Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Returns true for every item, including ids not handled above.
        return true;
    }

    //OPEN PLAY STORE
    public void openPlayStore() {
        Uri uri = Uri.parse(EditorState.playStoreUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    //SHARE IMAGE
    private void shareImage() {
        // Each call decodes the banner drawable and inserts it into MediaStore as a new gallery
        // image, then shares the returned content URI with text that ends in the store URL.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, EditorState.shareText + " Created By :" + EditorState.playStoreUrl);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.banner), null, null)));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    //OPEN MOREAPPS
    private void openMoreApps() {
        // The target is EditorState.moreAppsUrl, which populateSplashApps replaces with the
        // reply's ac_link when that value is present.
        Uri uri = Uri.parse(EditorState.moreAppsUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new interstitial is created and loaded on each resume, so coming back from
        // MainActivity prepares another one for the next start.
        loadInterstitialAd();

        // Must stay paired with the unregister in onPause; registering twice or unregistering an
        // absent receiver would unbalance LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private void loadNativeAd() {
        // The container is shown only when online; offline it is hidden and no ad request is made.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        if(isNetworkAvailable()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(this, getString(R.string.native_fb));

            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    LayoutInflater inflater = LayoutInflater.from(StartActivity.this);
                    nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                    nativeAdContainer.addView(nativeAdView);

                    ImageView nativeAdIcon = (ImageView) nativeAdView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add adChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(StartActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // The whole container is registered, but only the title and the call-to-action
                    // button are passed as clickable views.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
                }

                @Override
                public void onError(Ad ad, AdError error) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            nativeAd.loadAd();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    //CHECK INTERNET CONNECTION
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    //FETCH DATA FROM SERVER IF IT IS NOT AVAILABLE IN LOCAL
    private void fetchSplashData() {

            // Each call starts the request on a new thread, with the path "splash_10/" followed by
            // EditorState.splashId. On success it caches the raw reply, saves the time and calls
            // refreshSplash, which then finds an age of zero hours and reads the new cache.
            // Failures are ignored, so the screen keeps whatever it already showed.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String path = "splash_10/" + EditorState.splashId;
                    HttpRequest.execute("", path, false, new HttpRequest.Callback() {
                        @Override
                        public void onSuccess(int code, String response) {
                            responseReceived = true;
                            System.out.println("Response-" + response);
                            System.out.println("Code-" + code);
                            // The reply is stored exactly as received; only populateSplashApps
                            // parses it.
                            prefs.putString("splash1_json", response);
                            saveSplashTime();
                            refreshSplash();
                        }

                        @Override
                        public void onFailure(int code, String response) {

                        }
                    });

                }
            }).start();
    }

    //POPULATE SPLASH DATA

    private void refreshSplash() {

        // Both times go through the same seconds-precision format before they are subtracted, and
        // integer division gives whole hours. For example, a reply saved 7 h 30 min ago gives
        // 27,000,000 ms and hours = 7, so an online device fetches again; any age under six hours
        // uses the cache.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate1 = df.format(c.getTime());

        String dateobject = prefs.getString("time_of_get_app_splash");
        try {
            Date date1 = df.parse(formattedDate1);
            // If no time was saved or it cannot be parsed, the exception is caught and hours
            // becomes 0, so the cache is read; populateSplashApps then fetches if nothing is
            // cached.
            Date date2 = df.parse(dateobject);
            timeDifference = date1.getTime() - date2.getTime();
            hours = (int) (timeDifference / (60 * 60 * 1000));

        } catch (Exception e) {
            e.printStackTrace();
            hours = 0;
        }

        // A negative age, for example after the device clock has moved back, falls outside 0 to 5
        // and leads to a fetch when online. Offline, old data is shown rather than nothing.
        if (hours >= 0 && hours < 6) {
            populateSplashApps();
        } else if(isNetworkAvailable()) {
            fetchSplashData();
        } else {
            populateSplashApps();
        }
    }

    /**
     * Parses the cached reply. ac_link and privacy_link, when present, replace the URLs in
     * EditorState, and a non-empty data array fills the static lists and the views. An empty cache
     * or an empty array triggers one fetch unless a reply has already arrived.
     */
    private void populateSplashApps() {
        String json= prefs.getString("splash1_json");

        if(!TextUtils.isEmpty(json)) {

            try {
                JSONObject jsonObject = new JSONObject(json);

                // Only a present, non-empty value replaces the URL, so a reply without these keys
                // keeps the current ones.
                if(jsonObject.optString("ac_link")!=null && !TextUtils.isEmpty(jsonObject.optString("ac_link")))
                    EditorState.moreAppsUrl= jsonObject.optString("ac_link");


                if(jsonObject.optString("privacy_link")!=null && !TextUtils.isEmpty(jsonObject.optString("privacy_link")))
                    EditorState.privacyPolicyUrl = jsonObject.optString("privacy_link");

                // getJSONArray throws when data is missing or is not an array; the catch below
                // only prints the trace, so the lists and views stay unchanged.
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                if(jsonArray.length()!=0){

                    dataBroadcastDone = true;

                    // Both groups of lists are cleared before they are refilled, so repeated calls
                    // do not append duplicates.
                    moreAppIcons.clear();
                    moreAppNames.clear();
                    moreAppLinks.clear();

                    topAppIcons.clear();
                    topAppNames.clear();
                    topAppLinks.clear();

                    // Entries are read by fixed position: 0 and 1 go to the top lists and 2 to 9
                    // go to the grid lists, so a non-empty array is expected to hold at least ten
                    // objects. With fewer, or with a missing application_name, application_link or
                    // icon key, the loop throws. The catch then leaves the lists holding only the
                    // entries read so far, and the adapter is not set.
                    for (int i = 0; i < 2; i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        String photo_name = obj.getString("application_name");
                        final String photo_link = obj.getString("application_link");
                        String photo_icon = obj.getString("icon");

                        System.out.println("photo_name -" + photo_name);
                        System.out.println("photo_link -" + photo_link);
                        System.out.println("photo_icon -" + photo_icon);


                        // Icons are stored as full URLs built from EditorState.serverUrl; names
                        // and links are stored as given.
                        topAppIcons.add(EditorState.serverUrl + "images/" + photo_icon);
                        topAppNames.add(photo_name);
                        topAppLinks.add(photo_link);
                    }

                    for (int i = 2; i < 10; i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        String photo_name = obj.getString("application_name");
                        final String photo_link = obj.getString("application_link");
                        String photo_icon = obj.getString("icon");

                        System.out.println("photo_name -" + photo_name);
                        System.out.println("photo_link -" + photo_link);
                        System.out.println("photo_icon -" + photo_icon);

                        moreAppIcons.add(EditorState.serverUrl + "images/" + photo_icon);
                        moreAppNames.add(photo_name);
                        moreAppLinks.add(photo_link);
                    }
                    final MoreAppsAdapter moreAppsAdapter;
                    // Built here, but attached to the grid on the UI thread below.
                    moreAppsAdapter = new MoreAppsAdapter(StartActivity.this, moreAppLinks, moreAppIcons, moreAppNames);

                    // View changes go through runOnUiThread because this method is also reached
                    // from the fetch callback, whose request starts on a background thread.
                    StartActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            grid_View.setAdapter(moreAppsAdapter);

                            // Each top slot shows its entry, or is hidden when there are too few
                            // entries. When this block runs after the fixed loops above, both
                            // slots are filled.
                            if (topAppIcons.size() >= 1) {
                                // Picasso shows the launcher icon while the remote icon loads.
                                Picasso.with(StartActivity.this).load(topAppIcons.get(0)).placeholder(R.mipmap.ic_launcher).into(appsplash1);
                                appsplashname1.setText(topAppNames.get(0));
                                appsplashname1.setSelected(true);

                            }else{
                                appsplash1.setVisibility(View.GONE);
                                appsplashname1.setVisibility(View.GONE);
                            }
                            if (topAppIcons.size() >= 2) {
                                Picasso.with(StartActivity.this).load(topAppIcons.get(1)).placeholder(R.mipmap.ic_launcher).into(appsplash2);
                                appsplashname2.setText(topAppNames.get(1));
                                appsplashname2.setSelected(true);
                            }
                            else {
                                appsplash2.setVisibility(View.GONE);
                                appsplashname2.setVisibility(View.GONE);
                            }
                        }

                    });
                }else{
                    // The array is empty: fetch only if no reply has arrived yet in this instance.
                    if(!responseReceived) {
                        fetchSplashData();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(!responseReceived){
            fetchSplashData();
        }

        // These listeners are set on every call, whatever the parse result. They read the static
        // list at tap time, so a tap opens the latest stored link; a tap before it holds the entry
        // does nothing.
        appsplash1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StartActivity.topAppLinks.size() < 1) return;

                Uri uri = Uri.parse(StartActivity.topAppLinks.get(0));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        appsplash2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StartActivity.topAppLinks.size() < 2) return;
                Uri uri = Uri.parse(StartActivity.topAppLinks.get(1));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // position indexes moreAppLinks, the same list the adapter was built from, so grid tile n
        // opens entry n + 2 of the reply.
        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(StartActivity.moreAppLinks.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //SAVE SPLASH TIME
    void saveSplashTime() {

        // Saves the current time in the same dd-MM-yyyy HH:mm:ss format that refreshSplash parses,
        // to the second. It is called from the fetch success callback.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate1 = df.format(c.getTime());

        prefs.putString("time_of_get_app_splash", formattedDate1);
    }

    @Override
    public void onClick(View v) {
        // Only llstart is handled. From API 23, MainActivity opens at once only if all three
        // permissions are already granted; otherwise a request goes out and
        // onRequestPermissionsResult opens MainActivity once they are all granted.
        switch (v.getId()) {
            case R.id.llstart: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkStoragePermissions()) {
                        openMainActivity();
                    }
                } else {
                    openMainActivity();
                }
            }
            break;
        }
    }

    //STORAGE PERMISSION
    private boolean checkStoragePermissions() {
        // Collects whichever of camera, read storage and write storage are not granted and
        // requests them together under code 1. Returns true only when none were missing; false
        // means a request is now pending.
        int readStorage = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        boolean isGranted = true;

        List<String> permissionsNeeded = new ArrayList<String>();
        if (camera != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(READ_EXTERNAL_STORAGE);
        }
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }

        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    1);
            isGranted = false;
        }
        return isGranted;
    }

    //ON BACK PRESS
    @Override
    public void onBackPressed() {

        // Opens BackActivity when the app data has been parsed and either an exit_json entry
        // exists in prefs or the device is online. Otherwise back must be pressed twice within two
        // seconds to leave, and a snackbar hint appears after the first press.
        if ((TextUtils.isEmpty(prefs.getString("exit_json")) && !isNetworkAvailable()) || !dataBroadcastDone) {
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                Snackbar snackbar = Snackbar.make(llstart, "click BACK again to exit", Snackbar.LENGTH_SHORT);
                View view = snackbar.getView();
                // The snackbar's text view is found by its support-library id and coloured white.
                TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.WHITE);
                snackbar.show();

                // Clears the flag after 2000 ms, so a later single press starts the sequence over.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }else {
            Intent intent = new Intent(StartActivity.this, BackActivity.class);
            // The flags clear the current task before BackActivity starts, and finish() ends this
            // activity as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    //PERMISSION
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 comes from checkStoragePermissions and code 3 from the share menu item.
        switch (requestCode) {
            case 1: {
                Map<String, Integer> perms = new HashMap<>();
                // The map starts with all three marked as granted because the request lists only
                // the ones that were missing, and the results then overwrite those. For example,
                // if only CAMERA was requested and granted, all three read as granted and
                // MainActivity opens.
                perms.put(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                // An empty result array, as when the request is cancelled, does nothing.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("StartActivity", "sms & location services permission granted");
                        openMainActivity();

                    } else {
                        Log.d("StartActivity", "Some permissions are not granted ask again ");
                        //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                                || perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // OK repeats the request for whatever is still
                                            // missing. Its return value is ignored here, so
                                            // MainActivity opens only through the next result
                                            // callback.
                                            checkStoragePermissions();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            showPermissionDialog("Storage Permission required for this app", dialogOnClickListener);

                        } else {
                            //permission is denied (and never ask again is  checked)
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            break;

            case 3: {
                // An empty result array, a cancelled request, does nothing. A denial asks again
                // straight away while read permission is missing and may still be asked for.
                if (grantResults.length == 0) break;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareImage();
                } else {

                    if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 3);
                    }
                }
                break;
            }
        }

    }

    //SHOW ALERT FOR PERMISSION
    private void showPermissionDialog(String message, DialogInterface.OnClickListener dialogOnClickListener) {

        // Both buttons share one listener, which tells them apart by the which argument.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", dialogOnClickListener)
                .setNegativeButton("Cancel", dialogOnClickListener)
                .create()
                .show();

    }

    //OPEN MAINACTIVITY
    private void openMainActivity(){
         // The interstitial is shown right after MainActivity is started, and only if it has
         // finished loading; otherwise the user goes straight in.
         Intent intent = new Intent(this, MainActivity.class);
         startActivity(intent);
         showInterstitialAd();
    }

    //INTERTITIAL ADDS
    private void loadInterstitialAd() {
        // All the listener callbacks are empty; load state is checked later through isAdLoaded.
        interstitialAd = new InterstitialAd(StartActivity.this, getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    private void showInterstitialAd() {
        // Does nothing when no ad exists or it is still loading.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }


}
