/*
 * Builds a scrapbook collage screen: each image URI chosen in the picker is decoded, shrunk to fit
 * the display and added as a touch-driven view on top of a background layer inside the main frame.
 * A footer of tool buttons swaps the bottom panel between a background list, a color picker and an
 * opacity slider, each slid in with the same translate animation. Background choices and the
 * selected image id go through EditorState, which the opacity slider reads to find its target
 * view. Next snapshots the main frame into EditorState.resultBitmap and opens the common editor,
 * while Back asks before returning to the main screen.
 */
package torlerio.photoeditor.SCRAPBOOK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Random;

import torlerio.photoeditor.R;
import torlerio.photoeditor.Activity.CommonEditActivity;
import torlerio.photoeditor.Activity.MainActivity;
import torlerio.photoeditor.multiselect.ImagePickerActivity;
import torlerio.photoeditor.multiselect.view.HorizontalListView;

import unnamed.BackgroundAdapter;
import unnamed.EditorState;
import unnamed.ImageTouchListener;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class ScrapBookEditActivity extends Activity implements View.OnClickListener {

    private ImageView backButton, nextButton, returnButton,backgroundImage,opacityIcon, addPicIcon,
            backgroundIcon, bgColorIcon;
    private FrameLayout mainFrame,listPanel;
    private LinearLayout footerPanel,opacityPanel, opacityButton,addPicButton,backgroundButton,bgColorButton;
    private TextView opacityLabel, addPicLabel, backgroundLabel, bgColorLabel;
    private LineColorPicker colorPicker;
    /**
     * Static list of picked URIs; onCreate points it at the picker's own list object, so both
     * names refer to the same list.
     */
    public static ArrayList<Uri> selected_images = new ArrayList<Uri>();
    private HorizontalListView bgListView;
    private BackgroundAdapter bgAdapter;
    private ImageView newImageView;
    private SeekBar opacitySeekBar;


    private FrameLayout imageFrame;

    /**
     * Collage views in the order they were added; the opacity slider scans this list by view id.
     */
    ArrayList<ImageView> imageViews;
    ArrayList<Integer> imageIds = new ArrayList<>();

    /**
     * Drawable id of the current background, starting at b1 and replaced when a background list
     * item is tapped.
     */
    public int bgResId = R.drawable.b1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: imageViews must exist and initViews must have found imageFrame before
        // loadImages adds views to both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrap_book);

        imageViews = new ArrayList<>();
        selected_images = ImagePickerActivity.selectedImageUris;
        initViews();
        loadImages();


    }

    private void initViews() {

        backButton = (ImageView) findViewById(R.id.ScrapBook_Back);
        backButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.ScrapBook_Next);
        nextButton.setOnClickListener(this);

        mainFrame = (FrameLayout) findViewById(R.id.FlMainFrame);

        imageFrame=(FrameLayout)findViewById(R.id.iv_frm);


        listPanel=(FrameLayout)findViewById(R.id.fl_ListPanel);
        footerPanel = (LinearLayout) findViewById(R.id.ll_Footer);
        returnButton = (ImageView) findViewById(R.id.ic_return);
        returnButton.setOnClickListener(this);

        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        // A color of 0 is fully transparent, so only the drawable shows at start.
        setBackground(bgResId, 0);

        bgListView = (HorizontalListView) findViewById(R.id.HL_BG);
        // Must run before the adapter is built, because the adapter reads EditorState.backgrounds.
        EditorState.initialize();
        bgAdapter = new BackgroundAdapter(this, EditorState.backgrounds);
        bgListView.setAdapter(bgAdapter);
        bgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped item and redraws the list so the highlight moves to it.
                bgAdapter.setSelectedPosition(position);
                bgAdapter.notifyDataSetChanged();
                bgResId = EditorState.backgrounds.get(position).getResId();
                setBackground(bgResId, 0);
            }
        });

        colorPicker = (LineColorPicker) findViewById(R.id.picker);
        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Passing 0 as the resource leaves the image layer without a drawable, so the
                // picked color shows on its own.
                setBackground(0, color);
            }
        });

        opacityPanel = (LinearLayout) findViewById(R.id.ll_opocity_Panel);

        opacitySeekBar = (SeekBar) findViewById(R.id.Opocity_bar);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Apply the opacity to the currently selected image
                for(int i=0; i<imageViews.size();i++){
                    if(imageViews.get(i).getId()==EditorState.selectedImageId){
                        // The seek value is divided by 255 to get alpha, e.g. progress 128 gives
                        // about 0.50 and 255 gives full opacity.
                        imageViews.get(i).setAlpha(progress / 255f);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        opacityLabel = (TextView) findViewById(R.id.tv_opocity);
        opacityIcon = (ImageView) findViewById(R.id.iv_opocity);
        opacityButton = (LinearLayout) findViewById(R.id.ll_opocity);
        opacityButton.setOnClickListener(this);

        addPicLabel = (TextView) findViewById(R.id.tv_addPic);
        addPicIcon = (ImageView) findViewById(R.id.iv_addPic);
        addPicButton = (LinearLayout) findViewById(R.id.ll_addPic);
        addPicButton.setOnClickListener(this);

        backgroundLabel = (TextView) findViewById(R.id.tv_Background);
        backgroundIcon = (ImageView) findViewById(R.id.iv_Background);
        backgroundButton = (LinearLayout) findViewById(R.id.ll_Background);
        backgroundButton.setOnClickListener(this);

        bgColorLabel = (TextView) findViewById(R.id.tv_BgColor);
        bgColorIcon = (ImageView) findViewById(R.id.iv_BgColor);
        bgColorButton = (LinearLayout) findViewById(R.id.ll_BgColor);
        bgColorButton.setOnClickListener(this);
        resetIconColors();
    }

    /**
     * Sets both layers on every call: the drawable sits in front and the color is painted behind
     * it.
     */
    public void setBackground(int resId, int bgColor) {
        backgroundImage.setImageResource(resId);
        backgroundImage.setBackgroundColor(bgColor);
    }

    /**
     * Holds the last generated id; it is only read inside loadImages.
     */
    private int randomId;
    private void loadImages() {

        for (int i=0;i<selected_images.size();i++){
            newImageView = new ImageView(this);
            newImageView.setImageURI(selected_images.get(i));

            // Every image starts as a 300 by 300 pixel box centred in the frame, so a batch
            // appears stacked on top of each other.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 300, Gravity.CENTER);
            // Random non-negative view id, used to find the selected image later
            randomId = new Random().nextInt();
            // Subtracting twice the value flips the sign, e.g. -7 gives temp -14 and -7 - (-14) =
            // 7.
            if(randomId < 0){
                int temp = randomId * 2;
                randomId = randomId - temp;
            }
            newImageView.setId(randomId);
            imageIds.add(randomId);
            // Each image gets its own listener instance, which handles touches on that view.
            newImageView.setOnTouchListener(new ImageTouchListener());
            Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(selected_images.get(i)));

            // Display size in pixels bounds the scaled bitmap; it is read again for every image.
            Display display = getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();

            // Scale the bitmap down so it fits within the screen
            if (bitmap.getHeight() > bitmap.getWidth()) {
                // Portrait images are fitted to height first, keeping the aspect ratio with
                // integer division, e.g. 1000x2000 on a 1080x1920 screen becomes 960x1920, then
                // the width check leaves it alone.
                if (bitmap.getHeight() > screenHeight) {

                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * screenHeight / bitmap.getHeight(), screenHeight , false);
                }
                if (bitmap.getWidth() >screenWidth) {
                    bitmap = Bitmap.createScaledBitmap(bitmap,screenWidth, bitmap.getHeight()*screenWidth/bitmap.getWidth(), false);

                }
            } else {
                // Landscape or square images are fitted to width first, then to height, mirroring
                // the portrait branch.
                if (bitmap.getWidth() > screenWidth) {
                    bitmap = Bitmap.createScaledBitmap(bitmap,screenWidth, bitmap.getHeight()*screenWidth/bitmap.getWidth(), false);

                }
                if (bitmap.getHeight() > screenHeight) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * screenHeight / bitmap.getHeight(), screenHeight , false);
                }

            }

            // Replaces the content set from the URI earlier with the scaled bitmap.
            newImageView.setImageBitmap(bitmap);



            imageFrame.addView(newImageView,params);
            // Set once any image has been added; it gates the opacity tool in onClick.
            imageSelected=true;
            imageViews.add(newImageView);
        }
    }

    private Boolean imageSelected=false;

    @Override
    public void onClick(View view) {
        // A fresh animation per click that starts 200 pixels below the panel's place and slides up
        // into it.
        Animation panelAnim = new TranslateAnimation(0, 0, 200f, 0);
        switch (view.getId()) {
            case R.id.ic_return:
                hideToolPanels();
                footerPanel.setVisibility(View.VISIBLE);
                panelAnim.setDuration(500);
                // Keeps the panel at its end position after the animation finishes.
                panelAnim.setFillAfter(true);
                listPanel.startAnimation(panelAnim);
                break;
            case R.id.ll_Background:
                resetIconColors();
                hideToolPanels();
                backgroundIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                backgroundLabel.setTextColor(getResources().getColor(R.color.custom_main));
                bgListView.setVisibility(View.VISIBLE);
                panelAnim.setDuration(500);
                panelAnim.setFillAfter(true);
                listPanel.startAnimation(panelAnim);
                break;
            case R.id.ll_BgColor:
                resetIconColors();
                hideToolPanels();
                bgColorIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                bgColorLabel.setTextColor(getResources().getColor(R.color.custom_main));
                colorPicker.setVisibility(View.VISIBLE);
                panelAnim.setDuration(500);
                panelAnim.setFillAfter(true);
                listPanel.startAnimation(panelAnim);
                break;
            case R.id.ScrapBook_Back:
                showResetDialog();
                break;
            case R.id.ScrapBook_Next:
                // The snapshot includes the background and every image as they are drawn now, and
                // finish takes this screen off the back stack.
                EditorState.resultBitmap = captureView(mainFrame);
                startActivity(new Intent(this, CommonEditActivity.class));
                finish();
                break;
            case R.id.ll_opocity:
                // With no images loaded, a snackbar is shown instead of the opacity panel.
                if(imageSelected) {
                    resetIconColors();
                    hideToolPanels();
                    opacityIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                    opacityLabel.setTextColor(getResources().getColor(R.color.custom_main));

                    opacityPanel.setVisibility(View.VISIBLE);


                    panelAnim.setDuration(500);
                    panelAnim.setFillAfter(true);
                    listPanel.startAnimation(panelAnim);
                }else {
                    Snackbar snackbar = Snackbar.make(mainFrame, "Please Image Select First... ", Snackbar.LENGTH_SHORT);
                    // Looks up the snackbar's text view by the design library id so its text can
                    // be tinted with the app color.
                    TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    tv.setTextColor(getResources().getColor(R.color.custom_main));
                    snackbar.show();
                    }
                    break;
                case R.id.ll_addPic:
                    resetIconColors();
                    addPicIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                    addPicLabel.setTextColor(getResources().getColor(R.color.custom_main));

                    // Closes this screen, so the activity below it in the back stack comes back.
                    finish();
                break;
            default:
                break;
        }

    }

    /**
     * Hides the footer as well as every tool panel; callers then show the one panel they need, or
     * the footer again on return.
     */
    private void hideToolPanels() {
        footerPanel.setVisibility(View.GONE);
        bgListView.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);

    }

    /**
     * Paints all four tool icons and labels white so that a caller can then highlight only the
     * active tool.
     */
    private void resetIconColors() {
        opacityIcon.setColorFilter(getResources().getColor(R.color.white));
        opacityLabel.setTextColor(getResources().getColor(R.color.white));

        addPicIcon.setColorFilter(getResources().getColor(R.color.white));
        addPicLabel.setTextColor(getResources().getColor(R.color.white));

        backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
        backgroundLabel.setTextColor(getResources().getColor(R.color.white));

        bgColorIcon.setColorFilter(getResources().getColor(R.color.white));
        bgColorLabel.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Draws the view's current content into an ARGB_8888 bitmap of the view's size; the view must
     * already be laid out, because createBitmap rejects zero width or height.
     */
    private Bitmap captureView(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bmp);
        view.draw(c);
        return bmp;
    }

    /**
     * Back goes through the same confirmation as the header back button instead of closing at
     * once.
     */
    @Override
    public void onBackPressed() {
        showResetDialog();
    }

    private void showResetDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("You want to Reset All Changes ...!")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Dismisses the dialog and leaves the collage as it is.
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Closes this screen before the main screen starts.
                        finish();
                        Intent i = new Intent(ScrapBookEditActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the task, so MainActivity
                        // becomes its only activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                })
                .show();
    }
}
