/*
 * Shows the image from EditorState.sourceBitmap in a frame sized to it and lets the user adjust it
 * with seven slider panels, switched by a toolbar that tints the chosen button and slides its
 * panel into view. Six of the sliders share ImageAdjustListener, which reruns a four-stage chain
 * from the untouched originalBitmap; each stage writes a bitmap field that the next stage reads,
 * and the last stage puts its result on the ImageView. Temperature works apart from that chain: it
 * sets a color filter on the ImageView itself, so it lasts when the chain swaps the bitmap. Next
 * draws the frame into EditorState.resultBitmap and opens CommonEditActivity.
 */
package torlerio.photoeditor.DSLR_Edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import torlerio.photoeditor.Activity.CommonEditActivity;
import torlerio.photoeditor.R;

import unnamed.EditorState;
import unnamed.RgbColor;

/**
 * Edits hue, saturation, brightness, contrast, temperature, glow and lightness of an image.
 * Class representing the 'Adjust' activity in the user interface.
 */
public class DSLR_Edit_Activity extends Activity
        implements View.OnClickListener {

    /**
     * A 4x5 identity color matrix in row order. applyLightness overwrites indices 4, 9 and 14, the
     * offset column of the red, green and blue rows, on every call, so the array keeps the last
     * lightness offset applied.
     */
    public float[] lightnessMatrix = new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0,
            0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    private ImageView backButton;
    private ImageView nextButton;
    private FrameLayout mainFrame;
    private ImageView originalImage;
    private FrameLayout listPanel;
    private HorizontalScrollView footerScroll;
    //Panels
    private LinearLayout huePanel;
    private LinearLayout satPanel;
    private LinearLayout brightPanel;
    private LinearLayout contPanel;
    private LinearLayout tempPanel;
    private LinearLayout glowPanel;
    private LinearLayout lightnessPanel;
    //Toolbar Buttons
    private LinearLayout hueButton;
    private LinearLayout satButton;
    private LinearLayout brightButton;
    private LinearLayout contButton;
    private LinearLayout tempButton;
    private LinearLayout glowButton;
    private LinearLayout lightnessButton;
    //Toolbar button icons
    private ImageView hueIcon;
    private ImageView satIcon;
    private ImageView brightIcon;
    private ImageView contIcon;
    private ImageView tempIcon;
    private ImageView glowIcon;
    private ImageView lightnessIcon;
    //Toolbar tv's
    private TextView hueLabel;
    private TextView satLabel;
    private TextView brightLabel;
    private TextView contLabel;
    private TextView tempLabel;
    private TextView glowLabel;
    private TextView lightnessLabel;
    //SeekBars
    private SeekBar hueBar;
    private SeekBar satBar;
    private SeekBar brightBar;
    private SeekBar contBar;
    private SeekBar tempBar;
    private SeekBar glowBar;
    private SeekBar lightnessBar;
    /**
     * Index into EditorState.temperatureTable, worked out from the temperature bar in
     * applyTemperature.
     */
    private int tempIndex;
    /**
     * Stage outputs of the chain, in order: satBitmap, brightBitmap, glowBitmap, then
     * lightnessBitmap, which is the one shown. All stay null until the first slider change,
     * because each bar gets its listener only after its starting progress is set.
     */
    private Bitmap satBitmap;
    private Bitmap originalBitmap;
    private Bitmap brightBitmap;
    private Bitmap glowBitmap;
    private Bitmap lightnessBitmap;
    /**
     * Rebuilt on each call of the method that uses it; kept only as the last matrix made.
     */
    private ColorMatrix satMatrix;
    private ColorMatrix brightMatrix;
    private ColorMatrix tempMatrix;


    // Creates this activity
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_dslr__edit_);
        // Must be set before initViews, which sizes the frame from this bitmap and shows it.
        originalBitmap = EditorState.sourceBitmap;
        initViews();
        // Runs after initViews because the icons and labels are only found there; it starts every
        // toolbar button white.
        resetIconColors();
    }


    private void initViews() {
        backButton = (ImageView) findViewById(R.id.adjust_Back);
        backButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.adjust_Next);
        nextButton.setOnClickListener(this);
        mainFrame = (FrameLayout) findViewById(R.id.adjust_fl_Main);
        // The frame takes the bitmap's pixel width and height, centred, so the view later drawn by
        // captureView is laid out at the image's size.
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(
                originalBitmap.getWidth(), originalBitmap.getHeight(),
                Gravity.CENTER));
        originalImage = (ImageView) findViewById(R.id.adjust_iv_Original_Image);
        originalImage.setImageBitmap(originalBitmap);
        listPanel = (FrameLayout) findViewById(R.id.fl_ListPanel);
        footerScroll = (HorizontalScrollView) findViewById(R.id.adjust_ll_Footer);

        //Toolbar buttons
        hueButton = (LinearLayout) findViewById(R.id.lll_Hue);
        hueButton.setOnClickListener(this);
        satButton = (LinearLayout) findViewById(R.id.lll_Sat);
        satButton.setOnClickListener(this);
        brightButton = (LinearLayout) findViewById(R.id.lll_Br);
        brightButton.setOnClickListener(this);
        contButton = (LinearLayout) findViewById(R.id.lll_Cont);
        contButton.setOnClickListener(this);
        tempButton = (LinearLayout) findViewById(R.id.lll_Temp);
        tempButton.setOnClickListener(this);
        glowButton = (LinearLayout) findViewById(R.id.lll_Glow);
        glowButton.setOnClickListener(this);
        lightnessButton = (LinearLayout) findViewById(R.id.lll_Lightness);
        lightnessButton.setOnClickListener(this);

        //Toolbar icons
        hueIcon = (ImageView) findViewById(R.id.ll_Hue);
        satIcon = (ImageView) findViewById(R.id.ll_Sat);
        brightIcon = (ImageView) findViewById(R.id.ll_Br);
        contIcon = (ImageView) findViewById(R.id.ll_Cont);
        tempIcon = (ImageView) findViewById(R.id.ll_Temp);
        glowIcon = (ImageView) findViewById(R.id.ll_Glow);
        lightnessIcon = (ImageView) findViewById(R.id.ll_Lightness);
        //Toolbar text lables
        hueLabel = (TextView) findViewById(R.id.tv_Hue);
        satLabel = (TextView) findViewById(R.id.tv_Sat);
        brightLabel = (TextView) findViewById(R.id.tv_Br);
        contLabel = (TextView) findViewById(R.id.tv_Cont);
        tempLabel = (TextView) findViewById(R.id.tv_Temp);
        glowLabel = (TextView) findViewById(R.id.tv_Glow);
        lightnessLabel = (TextView) findViewById(R.id.tv_Lightness);

        // Each panel init sets its bar's range and start value before adding the listener, so
        // setting the start value applies no filter.
        initHuePanel();
        initSatPanel();
        initBrightPanel();
        initContrastPanel();
        initTempPanel();
        initGlowPanel();
        initLightnessPanel();
    }

    private void initLightnessPanel() {
        lightnessPanel = (LinearLayout) findViewById(R.id.ll_Lightness_Panel);
        lightnessBar = (SeekBar) findViewById(R.id.lightbar);

        // Range 0 to 400 with 200 as the middle; applyLightness turns progress p into an offset of
        // p - 200, so 200 gives 0 and 400 gives +200.
        lightnessBar.setMax(400);
        lightnessBar.setProgress(200);
        lightnessBar.setOnSeekBarChangeListener(new ImageAdjustListener());
    }

    private void initGlowPanel() {
        glowPanel = (LinearLayout) findViewById(R.id.ll_Glow_Panel);
        glowBar = (SeekBar) findViewById(R.id.glowbar);
        // Range 0 to 50; applyGlow scales each channel by (p + 250) / 255, so 0 gives about 0.98
        // and 50 about 1.18.
        glowBar.setMax(50);
        glowBar.setProgress(0);
        glowBar.setOnSeekBarChangeListener(new ImageAdjustListener());
    }

    private void initTempPanel() {
        // Fills the shared table before the temperature bar can read it; applyTemperature reads
        // indices 0 to 36, the 37 entries added here.
        populateTempTable();
        tempPanel = (LinearLayout) findViewById(R.id.ll_Temp_Panel);
        tempBar = (SeekBar) findViewById(R.id.tempbar);

        // Start value 50 maps to index 18, the (255, 255, 255) entry, which leaves colors
        // unchanged; no filter is set until the bar moves.
        tempBar.setMax(100);
        tempBar.setProgress(50);
        // Fires on every progress change and applies only the temperature filter, not the shared
        // chain.
        tempBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                applyTemperature();
            }
        });
    }

    private void applyTemperature() {
        //put temperatureTable in the range of slider.
        tempIndex = (int) Math.round(tempBar.getProgress() / 2.78);
        int red = EditorState.temperatureTable.get(tempIndex).red();
        int green = EditorState.temperatureTable.get(tempIndex).green();
        int blue = EditorState.temperatureTable.get(tempIndex).blue();
        //red, green and blue are three RGB values that should be applied to the image.
        //you can create a matrix and set three parts of your RGB filter
        // in its diagonals and then apply it to your image:
        tempMatrix = new ColorMatrix();
        // Each channel is scaled by its table value over 255, with alpha kept. For the last entry
        // (255, 161, 72), red stays at 1.0, green becomes about 0.63 and blue about 0.28.
        tempMatrix.set(new float[]{red / 255f, 0, 0, 0, 0, 0, green / 255f, 0, 0,
                0, 0, 0, blue / 255f, 0, 0, 0, 0, 0, 1, 0,});
        // Replaces the previous temperature filter on the ImageView instead of stacking on it.
        // Because setImageBitmap in the chain only changes the bitmap, this tint still shows over
        // the chain's result, and captureView records it.
        originalImage.setColorFilter(new ColorMatrixColorFilter(tempMatrix));
    }

    /**
     * Appends 37 entries: red rises to 255 across the first 19 while blue stays 255, index 18 is
     * (255, 255, 255), and after that blue falls while red stays 255.
     */
    private void populateTempTable() {
        EditorState.temperatureTable.add(new RgbColor(161, 183, 255));
        EditorState.temperatureTable.add(new RgbColor(166, 187, 255));
        EditorState.temperatureTable.add(new RgbColor(171, 191, 255));
        EditorState.temperatureTable.add(new RgbColor(176, 195, 255));
        EditorState.temperatureTable.add(new RgbColor(181, 199, 255));
        EditorState.temperatureTable.add(new RgbColor(186, 203, 255));
        EditorState.temperatureTable.add(new RgbColor(191, 207, 255));
        EditorState.temperatureTable.add(new RgbColor(196, 210, 255));
        EditorState.temperatureTable.add(new RgbColor(201, 214, 255));
        EditorState.temperatureTable.add(new RgbColor(206, 217, 255));
        EditorState.temperatureTable.add(new RgbColor(211, 221, 255));
        EditorState.temperatureTable.add(new RgbColor(216, 224, 255));
        EditorState.temperatureTable.add(new RgbColor(221, 228, 255));
        EditorState.temperatureTable.add(new RgbColor(227, 232, 255));
        EditorState.temperatureTable.add(new RgbColor(236, 238, 255));
        EditorState.temperatureTable.add(new RgbColor(241, 241, 255));
        EditorState.temperatureTable.add(new RgbColor(247, 245, 255));
        EditorState.temperatureTable.add(new RgbColor(254, 250, 255));
        EditorState.temperatureTable.add(new RgbColor(255, 255, 255));
        EditorState.temperatureTable.add(new RgbColor(255, 248, 248));
        EditorState.temperatureTable.add(new RgbColor(255, 244, 242));
        EditorState.temperatureTable.add(new RgbColor(255, 243, 234));
        EditorState.temperatureTable.add(new RgbColor(255, 240, 228));
        EditorState.temperatureTable.add(new RgbColor(255, 235, 220));
        EditorState.temperatureTable.add(new RgbColor(255, 232, 213));
        EditorState.temperatureTable.add(new RgbColor(255, 231, 204));
        EditorState.temperatureTable.add(new RgbColor(255, 223, 194));
        EditorState.temperatureTable.add(new RgbColor(255, 219, 186));
        EditorState.temperatureTable.add(new RgbColor(255, 215, 177));
        EditorState.temperatureTable.add(new RgbColor(255, 209, 163));
        EditorState.temperatureTable.add(new RgbColor(255, 204, 153));
        EditorState.temperatureTable.add(new RgbColor(255, 199, 143));
        EditorState.temperatureTable.add(new RgbColor(255, 193, 132));
        EditorState.temperatureTable.add(new RgbColor(255, 187, 120));
        EditorState.temperatureTable.add(new RgbColor(255, 177, 101));
        EditorState.temperatureTable.add(new RgbColor(255, 169, 87));
        EditorState.temperatureTable.add(new RgbColor(255, 161, 72));
    }

    private void initContrastPanel() {
        contPanel = (LinearLayout) findViewById(R.id.ll_Contrast_Panel);
        contBar = (SeekBar) findViewById(R.id.contbar);
        // Range 0 to 100 with 0 as the start. applyBrightnessContrast maps p to a scale of (100 +
        // p) / 100, so contrast runs from 1.0 to 2.0 and is never lowered.
        contBar.setMax(100);
        contBar.setProgress(0);
        contBar.setOnSeekBarChangeListener(new ImageAdjustListener());
    }

    private void initBrightPanel() {
        brightPanel = (LinearLayout) findViewById(R.id.ll_Bright_Panel);
        brightBar = (SeekBar) findViewById(R.id.brightbar);
        // Range 0 to 130; applyBrightnessContrast subtracts 65, so the offset runs from -65 to
        // +65.
        brightBar.setMax(130);
        // put bar in center
        brightBar.setProgress(65);
        brightBar.setOnSeekBarChangeListener(new ImageAdjustListener());
    }

    private void initSatPanel() {
        satPanel = (LinearLayout) findViewById(R.id.ll_Saturation_Panel);
        satBar = (SeekBar) findViewById(R.id.satbar);
        // Range 0 to 475; applyHueSaturation uses (p + 18) / 256, so 237 gives 255/256, about
        // 0.996, 0 gives about 0.07 and 475 about 1.93.
        satBar.setMax(475);
        satBar.setProgress(237);
        satBar.setOnSeekBarChangeListener(new ImageAdjustListener());
    }

    private void initHuePanel() {
        huePanel = (LinearLayout) findViewById(R.id.ll_Hue_Panel);
        hueBar = (SeekBar) findViewById(R.id.huebar);

        // Progress minus 225 gives -225 to 225 degrees. applyHueRotation clamps this to ±180, so
        // the last 45 steps at each end change nothing more.
        hueBar.setMax(450);
        hueBar.setProgress(225);
        hueBar.setOnSeekBarChangeListener(new ImageAdjustListener());
    }

    // Handles the user's button clicks.
    @Override
    public void onClick(View v) {

        // Starts 200 px below its resting place and slides up to it; only the toolbar cases start
        // it.
        TranslateAnimation transAnim = new TranslateAnimation(0, 0, 200, 0);
        switch (v.getId()) {
            case R.id.adjust_Back:
                finish();
                break;
            case R.id.adjust_Next:
                // Draws the frame's current look, including the ImageView's temperature filter,
                // into a new bitmap that the next screen reads from EditorState.
                EditorState.resultBitmap = captureView(mainFrame);
                Intent intent = new Intent(DSLR_Edit_Activity.this,
                        CommonEditActivity.class);
                startActivity(intent);
                // Closing this activity means Back on the next screen does not come back here.
                finish();
                finish();
                break;

//Toolbar buttons
            case R.id.lll_Hue:
                // Every toolbar case does the same steps: whiten all buttons, tint the chosen one,
                // hide all panels, show the chosen panel, then animate listPanel. setFillAfter
                // keeps the panel in its end position after the animation.
                resetIconColors();
                hueIcon.setColorFilter(getResources().getColor(
                        R.color.custom_main));
                hueLabel.setTextColor(getResources().getColor(
                        R.color.custom_main));

                hideAllPanels();
                huePanel.setVisibility(View.VISIBLE);
                transAnim.setDuration(500);
                transAnim.setFillAfter(true);
                listPanel.setBackgroundColor(getResources().getColor(
                        R.color.bgcolor));
                listPanel.startAnimation(transAnim);
                break;

            case R.id.lll_Sat:
                resetIconColors();
                satIcon.setColorFilter(getResources().getColor(
                        R.color.custom_main));
                satLabel.setTextColor(getResources().getColor(
                        R.color.custom_main));

                hideAllPanels();
                satPanel.setVisibility(View.VISIBLE);
                transAnim.setDuration(500);
                transAnim.setFillAfter(true);
                listPanel.setBackgroundColor(getResources().getColor(
                        R.color.bgcolor));
                listPanel.startAnimation(transAnim);
                break;

            case R.id.lll_Br:
                resetIconColors();
                brightIcon.setColorFilter(getResources().getColor(
                        R.color.custom_main));
                brightLabel.setTextColor(getResources().getColor(
                        R.color.custom_main));

                hideAllPanels();
                brightPanel.setVisibility(View.VISIBLE);
                transAnim.setDuration(500);
                transAnim.setFillAfter(true);
                listPanel.setBackgroundColor(getResources().getColor(
                        R.color.bgcolor));
                listPanel.startAnimation(transAnim);
                break;


            case R.id.lll_Temp:
                resetIconColors();
                tempIcon.setColorFilter(getResources().getColor(
                        R.color.custom_main));
                tempLabel.setTextColor(getResources().getColor(
                        R.color.custom_main));

                hideAllPanels();
                tempPanel.setVisibility(View.VISIBLE);
                transAnim.setDuration(500);
                transAnim.setFillAfter(true);
                listPanel.setBackgroundColor(getResources().getColor(
                        R.color.bgcolor));
                listPanel.startAnimation(transAnim);
                break;

            case R.id.lll_Cont:
                resetIconColors();
                contIcon.setColorFilter(getResources().getColor(
                        R.color.custom_main));
                contLabel.setTextColor(getResources().getColor(
                        R.color.custom_main));

                hideAllPanels();
                contPanel.setVisibility(View.VISIBLE);
                transAnim.setDuration(500);
                transAnim.setFillAfter(true);
                listPanel.setBackgroundColor(getResources().getColor(
                        R.color.bgcolor));
                listPanel.startAnimation(transAnim);
                break;

            case R.id.lll_Glow:
                resetIconColors();
                glowIcon.setColorFilter(getResources().getColor(
                        R.color.custom_main));
                glowLabel.setTextColor(getResources().getColor(
                        R.color.custom_main));

                hideAllPanels();
                glowPanel.setVisibility(View.VISIBLE);
                transAnim.setDuration(500);
                transAnim.setFillAfter(true);
                listPanel.setBackgroundColor(getResources().getColor(
                        R.color.bgcolor));
                listPanel.startAnimation(transAnim);
                break;

            case R.id.lll_Lightness:
                resetIconColors();
                lightnessIcon.setColorFilter(getResources().getColor(
                        R.color.custom_main));
                lightnessLabel.setTextColor(getResources().getColor(
                        R.color.custom_main));

                hideAllPanels();
                lightnessPanel.setVisibility(View.VISIBLE);
                transAnim.setDuration(500);
                transAnim.setFillAfter(true);
                listPanel.setBackgroundColor(getResources().getColor(
                        R.color.bgcolor));
                listPanel.startAnimation(transAnim);
                break;

            default:
                break;
        }
    }

    // Hides all panels. Called before showing a panel.
    private void hideAllPanels() {
        // GONE instead of INVISIBLE, so the hidden panels also take no space inside listPanel.
        huePanel.setVisibility(View.GONE);
        satPanel.setVisibility(View.GONE);
        brightPanel.setVisibility(View.GONE);
        contPanel.setVisibility(View.GONE);
        tempPanel.setVisibility(View.GONE);
        glowPanel.setVisibility(View.GONE);
        lightnessPanel.setVisibility(View.GONE);
    }

    /**
     * Used before tinting one toolbar button, so at most one button shows the highlight color.
     */
    private void resetIconColors() {
        hueIcon.setColorFilter(getResources().getColor(R.color.white));
        satIcon.setColorFilter(getResources().getColor(R.color.white));
        brightIcon.setColorFilter(getResources().getColor(R.color.white));
        contIcon.setColorFilter(getResources().getColor(R.color.white));
        tempIcon.setColorFilter(getResources().getColor(R.color.white));
        glowIcon.setColorFilter(getResources().getColor(R.color.white));
        lightnessIcon.setColorFilter(getResources().getColor(R.color.white));

        hueLabel.setTextColor(getResources().getColor(R.color.white));
        satLabel.setTextColor(getResources().getColor(R.color.white));
        brightLabel.setTextColor(getResources().getColor(R.color.white));
        contLabel.setTextColor(getResources().getColor(R.color.white));
        tempLabel.setTextColor(getResources().getColor(R.color.white));
        glowLabel.setTextColor(getResources().getColor(R.color.white));
        lightnessLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Draws the view at its current laid-out size. The view must already have a non-zero width and
     * height, or Bitmap.createBitmap throws.
     */
    private Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    // Runs the filter chain in order: hue/saturation, brightness/contrast, glow, lightness.
    // Each step works on the bitmap produced by the previous one.
    private void applyAllFilters() {
        // The order is required because each stage reads the field written by the one before it.
        // Every listener call runs all four, so none of them reads a null field once the first
        // call has begun.
        applyHueSaturation();
        applyBrightnessContrast();
        applyGlow();
        applyLightness();
    }


    private void applyLightness() {
        // Works out to p - 200 for progress p; for example, 300 adds +100 to red, green and blue
        // on the 0 to 255 scale.
        float lightnessLevel = (lightnessBar.getProgress() + 100) - 300;
        // Changes the shared array in place, so its offsets follow whatever the bar shows now.
        lightnessMatrix[4] = lightnessLevel;
        lightnessMatrix[9] = lightnessLevel;
        lightnessMatrix[14] = lightnessLevel;
        // First copies glowBitmap into temp with no filter, then draws temp through the lightness
        // matrix into a new bitmap, which becomes the image shown.
        Bitmap temp = Bitmap.createBitmap(glowBitmap.getWidth(),
                glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas tempCanvas = new Canvas(temp);
        Paint tempPaint = new Paint();
        tempCanvas.drawBitmap(glowBitmap, 0, 0, tempPaint);
        lightnessBitmap = Bitmap.createBitmap(glowBitmap.getWidth(),
                glowBitmap.getHeight(), glowBitmap.getConfig());
        Canvas lightnessCanvas = new Canvas(lightnessBitmap);
        ColorMatrix cm = new ColorMatrix(lightnessMatrix);
        Paint lightnessPaint = new Paint();
        lightnessPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        lightnessCanvas.drawBitmap(temp, 0, 0, lightnessPaint);
        originalImage.setImageBitmap(lightnessBitmap);
    }

    private void applyGlow() {
        //glow range is 0-50, but for filter 250 to 300
        int glowLevel = (glowBar.getProgress() + 250);
        ColorMatrix cm = new ColorMatrix();
        // Scales red, green and blue by the same amount with no offset; alpha keeps a scale of 1.
        cm.set(new float[]{
                glowLevel / 255f, 0, 0, 0, 0, 0, glowLevel / 255f, 0, 0, 0, 0, 0,
                glowLevel / 255f, 0, 0, 0, 0, 0, 1, 0,});
        // The glow filter is applied while drawing into temp. The second draw, through an identity
        // matrix, copies temp into glowBitmap for applyLightness to read.
        Bitmap temp = Bitmap.createBitmap(brightBitmap.getWidth(),
                brightBitmap.getHeight(), brightBitmap.getConfig());
        Canvas tempCanvas = new Canvas(temp);
        Paint tempPaint = new Paint();
        tempPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        tempCanvas.drawBitmap(brightBitmap, 0, 0, tempPaint);
        glowBitmap = Bitmap.createBitmap(brightBitmap.getWidth(),
                brightBitmap.getHeight(), brightBitmap.getConfig());
        Canvas glowCanvas = new Canvas(glowBitmap);
        ColorMatrix bm = new ColorMatrix();
        Paint glowPaint = new Paint();
        glowPaint.setColorFilter(new ColorMatrixColorFilter(bm));
        glowCanvas.drawBitmap(temp, 0, 0, glowPaint);
    }

    // Contrast scales the color channels on the diagonal, brightness is added as an offset in column 5.
    private void applyBrightnessContrast() {
        // Centred at 65: progress 100 gives +35, and 0 gives -65.
        float brightLevel = (brightBar.getProgress() - 65);
        float contPro = contBar.getProgress();
        // Example: progress 50 gives (100 + 50) / 100 = 1.5.
        float contrastLevel = (float) (0 + ((100 + contPro) / 100));

        // Each channel is multiplied by the contrast level and then offset by brightness, with the
        // result clamped to 0 to 255. The scaling is about zero, so a channel value of 100 at
        // contrast 1.5 with offset 0 becomes 150.
        brightMatrix = new ColorMatrix(new float[]{
                contrastLevel, 0, 0, 0, brightLevel,
                0, contrastLevel, 0, 0, brightLevel,
                0, 0, contrastLevel, 0, brightLevel,
                0, 0, 0, 1, 0,
        });

        // Same two-draw pattern as the other stages: filter into temp, then copy through an
        // identity matrix into brightBitmap for applyGlow.
        Bitmap temp = Bitmap.createBitmap(satBitmap.getWidth(),
                satBitmap.getHeight(), satBitmap.getConfig());
        Canvas tempCanvas = new Canvas(temp);
        Paint tempPaint = new Paint();
        tempPaint.setColorFilter(new ColorMatrixColorFilter(brightMatrix));
        tempCanvas.drawBitmap(satBitmap, 0, 0, tempPaint);
        brightBitmap = Bitmap.createBitmap(satBitmap.getWidth(),
                satBitmap.getHeight(), satBitmap.getConfig());
        Canvas brightCanvas = new Canvas(brightBitmap);
        ColorMatrix cm = new ColorMatrix();
        Paint brightPaint = new Paint();
        brightPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        brightCanvas.drawBitmap(temp, 0, 0, brightPaint);
    }

    // Applies the hue and saturation settings selected by the user.
    private void applyHueSaturation() {
        // Signed hue shift in degrees, 0 at the start value of 225.
        float level = hueBar.getProgress() - 225;
        satMatrix = new ColorMatrix();
        float sat = (float) ((satBar.getProgress() + 18) / 256.0);
        satMatrix.setSaturation(sat);
        // postConcat makes the rotation act after the saturation matrix, so saturation is changed
        // first and hue second.
        applyHueRotation(satMatrix, level);

        // Starts from originalBitmap on every run, so slider moves replace earlier adjustments
        // instead of adding to them.
        Bitmap temp = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas tempCanvas = new Canvas(temp);
        Paint tempPaint = new Paint();
        tempPaint.setColorFilter(new ColorMatrixColorFilter(satMatrix));
        tempCanvas.drawBitmap(originalBitmap, 0, 0, tempPaint);
        satBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas satCanvas = new Canvas(satBitmap);
        ColorMatrix cm = new ColorMatrix();
        Paint satPaint = new Paint();
        satPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        satCanvas.drawBitmap(temp, 0, 0, satPaint);
    }


    // Changes the hue of a ColorMatrix.
    public void applyHueRotation(ColorMatrix cm, float value) {
        // Clamps to ±180 degrees and converts to radians; 90 gives about π/2. An angle of 0 leaves
        // cm unchanged.
        float hueAngle = (clamp(value, 180f) / 180f) * 3.14159265358979f;
        if (hueAngle != 0) {
            float cosVal = (float) Math.cos(hueAngle);
            float sinVal = (float) Math.sin(hueAngle);
            // Channel weights used to build the rotation. At angle 0 (cos 1, sin 0) each row
            // reduces to the identity, for example lumR + (1 - lumR) = 1. At 180 degrees the first
            // entry becomes 2 × 0.213 - 1 = -0.574.
            float lumR = 0.213f;
            float lumG = 0.715f;
            float lumB = 0.072f;
            // Written as 25 values, but the ColorMatrix array constructor keeps only the first 20,
            // so the last row has no effect.
            float[] mat = new float[]{
                    (float) (lumR + cosVal * (1 - lumR) + sinVal * (-lumR)),
                    (float) (lumG + cosVal * (-lumG) + sinVal * (-lumG)),
                    (float) (lumB + cosVal * (-lumB) + sinVal * (1 - lumB)),
                    0, 0,
                    (float) (lumR + cosVal * (-lumR) + sinVal * (0.143f)),
                    (float) (lumG + cosVal * (1 - lumG) + sinVal * (0.140f)),
                    (float) (lumB + cosVal * (-lumB) + sinVal * (-0.283f)),
                    0, 0,
                    (float) (lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR))),
                    (float) (lumG + cosVal * (-lumG) + sinVal * (lumG)),
                    (float) (lumB + cosVal * (1 - lumB) + sinVal * (lumB)),
                    0, 0,
                    0, 0, 0, 1, 0,
                    0, 0, 0, 0, 1};
            cm.postConcat(new ColorMatrix(mat)); }
    }

    /**
     * Limits v to the range -max to max: clamp(225, 180) gives 180 and clamp(-200, 180) gives
     * -180.
     */
    private static float clamp(float v, float max) {
        return Math.min(max, Math.max(-max, v));
    }

    /**
     * Shared by the hue, saturation, brightness, contrast, glow and lightness bars. Each progress
     * change, whether from the user or not, reruns the whole chain and creates eight bitmaps the
     * size of the original.
     */
    class ImageAdjustListener implements SeekBar.OnSeekBarChangeListener {

        private ImageAdjustListener() {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Ignores which bar moved and its progress value; each stage reads the current
            // progress of every bar itself.
            applyAllFilters();
        }
    }
}
