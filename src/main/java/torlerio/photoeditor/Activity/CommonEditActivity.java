/*
 * Last editing step shared by the other editors. The picture left in EditorState.resultBitmap is
 * shown in a GPUImageView, and a horizontal filter list and a sticker grid share one bottom panel.
 * Each footer tap first whitens every tool, then highlights one, hides both lists and shows one.
 * Filter taps replace the GPUImageView's filter; sticker taps add movable ImageViews as children
 * of mainFrame. Save turns the whole laid-out frame into a PNG in MyCreation's folder and then
 * opens MyCreation.
 */
package torlerio.photoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import torlerio.photoeditor.R;
import torlerio.photoeditor.multiselect.view.HorizontalListView;

import unnamed.EditorState;
import unnamed.FilterAdapter;
import unnamed.FilterFactory;
import unnamed.FilterItem;
import unnamed.ImageTouchListener;
import unnamed.StickerAdapter;
import unnamed.StickerItem;

/**
 * The editor every other editor ends in: shows EditorState.resultBitmap, lets the user put a
 * filter and stickers on it, and saves the result into the creations folder.
 */
public class CommonEditActivity extends Activity implements View.OnClickListener {

    // Header buttons
    private ImageView backButton;
    private ImageView saveButton;

    // Main frame; Save draws it, so stickers are added to it
    private FrameLayout mainFrame;
    /**
     * Holds the picture and its current filter. Only the filter list's listener changes the
     * filter.
     */
    private GPUImageView mainImage;

    // Panels
    private FrameLayout listPanel;
    private HorizontalListView filterList;
    private GridView stickerGrid;

    // Footer tools
    private LinearLayout filterButton;
    private LinearLayout stickerButton;
    private ImageView filterIcon;
    private ImageView stickerIcon;
    private TextView filterLabel;
    private TextView stickerLabel;

    // Adapters and their items
    private FilterAdapter filterAdapter;
    /**
     * One entry per FilterFactory.TYPES value, in that order, so a list position is also an index
     * here.
     */
    private ArrayList<FilterItem> filterItems;
    private StickerAdapter stickerAdapter;
    /**
     * The eight sticker drawables, each with a selected mark. A grid position indexes this list.
     */
    private ArrayList<StickerItem> stickerItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_edit);

        // initViews must run first, because resetIconColors uses the icons and labels that it
        // looks up.
        initViews();
        // Every tool starts white, none highlighted.
        resetIconColors();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.common_Back);
        backButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.common_Save);
        saveButton.setOnClickListener(this);

        mainFrame = (FrameLayout) findViewById(R.id.common_fl_Main);
        mainImage = (GPUImageView) findViewById(R.id.common_iv_Image);
        // The editor that opened this screen stored its finished picture here before starting it.
        mainImage.setImage(EditorState.resultBitmap);

        listPanel = (FrameLayout) findViewById(R.id.common_fl_ListPanel);

        //Toolbar buttons
        filterButton = (LinearLayout) findViewById(R.id.ll_FilterTool);
        filterButton.setOnClickListener(this);
        stickerButton = (LinearLayout) findViewById(R.id.ll_StickerTool);
        stickerButton.setOnClickListener(this);

        //Toolbar icons and labels
        filterIcon = (ImageView) findViewById(R.id.iv_FilterTool);
        stickerIcon = (ImageView) findViewById(R.id.iv_StickerTool);
        filterLabel = (TextView) findViewById(R.id.tv_FilterTool);
        stickerLabel = (TextView) findViewById(R.id.tv_StickerTool);

        // Both adapters are filled here, so a later tool switch only changes which list is
        // visible.
        initFilterPanel();
        initStickerPanel();
    }

    private void initFilterPanel() {
        filterList = (HorizontalListView) findViewById(R.id.common_HL_Filter);

        // One item per filter type, in FilterFactory's order, each previewing the picture.
        filterItems = new ArrayList<FilterItem>();
        // Each FilterItem keeps only its type; a filter object is made from the type when the item
        // is tapped.
        for (int type : FilterFactory.TYPES) {
            filterItems.add(new FilterItem(type));
        }
        filterAdapter = new FilterAdapter(this, filterItems, EditorState.resultBitmap);
        filterList.setAdapter(filterAdapter);

        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter only stores the index; the refresh moves the highlight.
                filterAdapter.setSelectedIndex(position);
                filterAdapter.notifyDataSetChanged();

                // setFilter replaces the view's filter rather than adding to it, so picking a
                // second filter drops the first one. FilterFactory builds a new filter object from
                // the tapped item's type on every tap.
                mainImage.setFilter(FilterFactory.createFilter(CommonEditActivity.this,
                        filterItems.get(position).getFilterType()));
            }
        });
    }

    private void initStickerPanel() {
        stickerGrid = (GridView) findViewById(R.id.common_gv_Sticker);

        stickerItems = new ArrayList<StickerItem>();
        int[] ids = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
                R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6,
                R.drawable.sticker_7, R.drawable.sticker_8};
        // Every sticker starts unmarked. The grid listener only ever sets the mark and never
        // clears it.
        for (int id : ids) {
            stickerItems.add(new StickerItem(id, false));
        }
        stickerAdapter = new StickerAdapter(this, stickerItems);
        stickerGrid.setAdapter(stickerAdapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mark stays on every sticker used, so the grid shows which are on the picture.
                stickerItems.get(position).setSelected(true);
                stickerAdapter.notifyDataSetChanged();

                // The item's id is the drawable resource that was given to its constructor above.
                addSticker(stickerItems.get(position).getId());
            }
        });
    }

    /**
     * Puts a new sticker in the middle of the picture. Each tap adds one more, and each moves on
     * its own under the finger.
     */
    private void addSticker(int drawableId) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(drawableId);

        // 100 dp converted to pixels: a density of 2.0 gives a 200 x 200 px sticker, and 3.0 gives
        // 300 x 300.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        // Each sticker gets its own ImageTouchListener instance to handle its touches.
        sticker.setOnTouchListener(new ImageTouchListener());

        // Added to the main frame, not over it, so Save draws the sticker with the picture.
        mainFrame.addView(sticker, params);
    }

    @Override
    public void onClick(View v) {
        // Starts 200 px below the final position and moves up to it in 500 ms. setFillAfter keeps
        // the end position after the animation.
        Animation slideUp = new TranslateAnimation(0, 0, 200, 0);

        // The animation is built on every click but only started for the two tool buttons.
        switch (v.getId()) {
            case R.id.common_Back:
                finish();
                break;
            case R.id.common_Save:
                saveCreation();
                break;

            //Toolbar buttons
            case R.id.ll_FilterTool:
                // Whitening every tool first leaves exactly one tool highlighted after the next
                // two lines.
                resetIconColors();
                filterIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                filterLabel.setTextColor(getResources().getColor(R.color.custom_main));

                // Ensures only the chosen panel is visible at a time.
                hideAllPanels();
                filterList.setVisibility(View.VISIBLE);
                slideUp.setDuration(500);
                slideUp.setFillAfter(true);
                // The animation moves the whole listPanel, so whichever list was just made visible
                // slides up with it.
                listPanel.setBackgroundColor(getResources().getColor(R.color.bgcolor));
                listPanel.startAnimation(slideUp);
                break;
            case R.id.ll_StickerTool:
                resetIconColors();
                stickerIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                stickerLabel.setTextColor(getResources().getColor(R.color.custom_main));

                hideAllPanels();
                stickerGrid.setVisibility(View.VISIBLE);
                slideUp.setDuration(500);
                slideUp.setFillAfter(true);
                listPanel.setBackgroundColor(getResources().getColor(R.color.bgcolor));
                listPanel.startAnimation(slideUp);
                break;

            default:
                break;
        }
    }

    /**
     * Writes the main frame, stickers included, as a PNG into the creations folder and opens
     * MyCreation. The time in the name makes every save a new file.
     */
    private void saveCreation() {
        // Taken from the laid-out frame, so the PNG has the frame's on-screen pixel size rather
        // than the source bitmap's size.
        Bitmap creation = captureView(mainFrame);

        File folder = MyCreation.getCreationFolder();
        // Creates the folder on the first save. On later saves the folder already exists and this
        // does nothing.
        folder.mkdirs();
        // A save at 1234567890123 ms gives Creation_1234567890123.png. MyCreation sorts by this
        // name when two files have the same modification time.
        File file = new File(folder, "Creation_" + System.currentTimeMillis() + ".png");

        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the encoder ignores the quality value of 100.
            creation.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            // This editor is not finished, so it stays below MyCreation. Back from there returns
            // here with the same stickers and filter.
            startActivity(new Intent(CommonEditActivity.this, MyCreation.class));
        } catch (IOException e) {
            // On a write failure no toast is shown and MyCreation is not opened; the user stays in
            // the editor.
            e.printStackTrace();
        }
    }

    // Hides all panels. Called before showing a panel.
    private void hideAllPanels() {
        filterList.setVisibility(View.GONE);
        stickerGrid.setVisibility(View.GONE);
    }

    /**
     * Sets both tools to white. It runs at start and before each highlight.
     */
    private void resetIconColors() {
        filterIcon.setColorFilter(getResources().getColor(R.color.white));
        stickerIcon.setColorFilter(getResources().getColor(R.color.white));

        filterLabel.setTextColor(getResources().getColor(R.color.white));
        stickerLabel.setTextColor(getResources().getColor(R.color.white));
    }

    private Bitmap captureView(View v) {
        // Needs the view to be laid out, because a width or height of 0 makes createBitmap throw.
        // Drawing the frame draws its children too, so the stickers are in the result.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas draws straight into the new bitmap, so whatever draw paints ends up in the
        // returned picture.
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // Same as the header Back: the screen ends, and its filter and stickers are dropped
        // without a save.
        finish();
    }
}
