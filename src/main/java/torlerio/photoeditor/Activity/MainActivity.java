/*
 * Home screen that sends each tapped tile to an editing flow. Scrapbook and grid set the static
 * EditorState.mode and open the multi-image picker, PIP opens its list, and saved creations open
 * directly. DSLR first picks one gallery image, whose URI reaches CropActivity through
 * onActivityResult. An interstitial ad is created and loaded in onCreate, shown after most
 * navigations only if a load has finished, and reloaded each time it closes. A banner loads only
 * when a network is reported.
 */
package torlerio.photoeditor.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import torlerio.photoeditor.PIP.PIP_Activity.PIPListActivity;
import torlerio.photoeditor.R;
import torlerio.photoeditor.multiselect.ImagePickerActivity;

import unnamed.EditorState;

public class MainActivity extends Activity implements View.OnClickListener {

    private ImageView pipButton, gridButton, scrapBookButton,creationButton,dslrButton;

    /**
     * Created once in onCreate before any click can reach showInterstitialAd; the same instance is
     * reused for every later load.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set up the interstitial and banner ads
        mInterstitialAd = createInterstitialAd();
        // loadInterstitialAd dereferences mInterstitialAd, so it must run after
        // createInterstitialAd has assigned it.
        loadInterstitialAd();
        loadBannerAd();

        //init the button
        pipButton = (ImageView) findViewById(R.id.PIP);
        pipButton.setOnClickListener(this);

        gridButton = (ImageView) findViewById(R.id.GRID);
        gridButton.setOnClickListener(this);

        scrapBookButton = (ImageView) findViewById(R.id.ScrapBook);
        scrapBookButton.setOnClickListener(this);

        creationButton = (ImageView) findViewById(R.id.mycration);
        creationButton.setOnClickListener(this);

        //dslr button
        dslrButton = (ImageView) findViewById(R.id.DSLR_Edit);
        dslrButton.setOnClickListener(this);

    }

    private void loadBannerAd() {

        //show the banner only when a network is available
        final NativeExpressAdView mAdView = (NativeExpressAdView)findViewById(R.id.adView);
        // With no connection the view is set to GONE rather than left empty, so it takes no space
        // in the layout.
        if(isNetworkAvailable()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }else{
            mAdView.setVisibility(View.GONE);
        }
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network; a connection still
        // being set up also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Scrapbook and grid share the same picker activity and differ only in the mode
            // written just before it starts.
            case R.id.ScrapBook:
                //set the Editor State
                EditorState.mode = EditorState.SCRAP_BOOK;

                //Open Gallery View
                startActivity(new Intent(MainActivity.this, ImagePickerActivity.class));


                //display interstitial ad
                showInterstitialAd();
                break;


            case R.id.DSLR_Edit:
                //set the Editor State
                EditorState.mode = EditorState.DSLR;

                //pick an image
                pickImageFromGallery();

                break;

            // No mode is written here, so EditorState.mode keeps whatever value an earlier tap
            // left.
            case R.id.PIP:

                //Open PIP list
                startActivity(new Intent(MainActivity.this, PIPListActivity.class));

                //display interstitial ad
                showInterstitialAd();

                break;
            case R.id.GRID:
                //set the Editor State
                EditorState.mode = EditorState.GRID;

                //Open Gallery View

                startActivity(new Intent(MainActivity.this, ImagePickerActivity.class));

                //display interstitial ad
                showInterstitialAd();

                break;
            // This is the only navigation that shows no interstitial.
            case R.id.mycration:
                //Open saved creations
                startActivity(new Intent(MainActivity.this, MyCreation.class));
                break;

        }
    }

    /**
     * Request code 1 must match the check in onActivityResult, or the picked image is never
     * forwarded.
     */
    private void pickImageFromGallery(){
        // init intent to pick from Gallery
        Intent intent = new Intent(Intent.ACTION_PICK , MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        //Start activity
        startActivityForResult(intent,1);

        //display InterstitialAd
        showInterstitialAd();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick returns a result other than RESULT_OK and does nothing, leaving the
        // user on this screen.
        if(resultCode == RESULT_OK){
            if(requestCode == 1){
                Uri imageUri = data.getData();

                //init intent
                Intent intent = new Intent(MainActivity.this, CropActivity.class);
                // The URI travels as a string under the key "image_Uri", so the receiver must read
                // that exact key and parse it back.
                intent.putExtra("image_Uri",imageUri.toString());
                startActivity(intent);
            }
        }
    }



    /**
     * Creates the interstitial ad. The ad must be loaded before it can be
     * shown.
     */
    public InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            // The load and open callbacks do nothing; whether an ad can be shown is checked by
            // polling isLoaded instead.
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            // Each close starts a new load on the same InterstitialAd instance.
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadInterstitialAd();
            }

        });
        return interstitialAd;
    }

    public void loadInterstitialAd() {
        // Each call builds a fresh AdRequest and reuses the single ad instance.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitialAd() {

        // Until a load finishes, for example on a tap right after launch, no ad is shown and the
        // navigation proceeds as normal.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }


}
