/*
 * Lists every photo in the media store as a three-column grid of thumbnails and lets the user
 * toggle any of them. On Done, the chosen file paths, in tap order, become Uris in the static
 * selectedImageUris, and the editor named by EditorState.mode opens. imagePaths is read once in
 * onCreate and is the adapter's only data. selectedPaths is shared by the click listener and
 * getView, and every toggle calls notifyDataSetChanged so the marks stay in step. Grid mode
 * accepts only two to five photos; outside that range Done shows a toast and opens nothing.
 */
package torlerio.photoeditor.multiselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import torlerio.photoeditor.GridCollage.GridEditCollageActivity;
import torlerio.photoeditor.R;
import torlerio.photoeditor.SCRAPBOOK.ScrapBookEditActivity;

import unnamed.EditorState;

/**
 * Picks several photos from the device for the grid collage or the scrapbook; EditorState.mode,
 * set by MainActivity, tells which editor Done opens.
 */
public class ImagePickerActivity extends Activity implements View.OnClickListener {

    // Read by the collage fragments and the scrapbook; each Uri's string is the photo's file path.
    public static ArrayList<Uri> selectedImageUris = new ArrayList<>();
    /**
     * Size of selectedImageUris at the last Done. Back does not reset it, so it keeps the previous
     * value.
     */
    public static int imageCount;

    private ImageView backButton, doneButton;
    private GridView imageGrid;
    private TextView noPhotosLabel;
    private ImageGridAdapter gridAdapter;

    // File paths of every photo, newest first, and of the chosen ones in the order they were tapped
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        // The paths must be loaded before initViews gives them to the adapter.
        loadImagePaths();
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.Picker_Back);
        backButton.setOnClickListener(this);

        doneButton = (ImageView) findViewById(R.id.Picker_Done);
        doneButton.setOnClickListener(this);

        noPhotosLabel = (TextView) findViewById(R.id.tv_NoPhotos);

        imageGrid = (GridView) findViewById(R.id.picker_grid);
        gridAdapter = new ImageGridAdapter(this);
        imageGrid.setAdapter(gridAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap on a chosen photo drops it again.
                String path = imagePaths.get(position);
                // contains and remove compare strings by value, so a path is in the list at most
                // once. Tap order is kept because add appends.
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                } else {
                    selectedPaths.add(path);
                }
                // Redraws the cells so the marks follow the selection.
                gridAdapter.notifyDataSetChanged();
            }
        });

        // With nothing to pick, the message takes the grid's place.
        if (imagePaths.isEmpty()) {
            // Only this branch changes visibility, so when there are photos the layout's own
            // visibility settings apply.
            imageGrid.setVisibility(View.GONE);
            noPhotosLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the file path of every photo in the media store, newest first. The query gives no
     * cursor when there is no media provider, which counts as no photos.
     */
    private void loadImagePaths() {
        // DATE_ADDED is requested only for sorting; the loop below reads just DATA.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            imagePaths.add(cursor.getString(dataColumn));
        }
        // The cursor is closed once every row is copied. The list holds plain strings, so nothing
        // refers to the cursor afterwards.
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Picker_Back:
                // Back only closes the picker; the selection and selectedImageUris are left as
                // they were.
                finish();
                break;
            case R.id.Picker_Done:
                // Example: in grid mode one or six selections stop at the toast and three pass. In
                // scrapbook mode even zero passes.
                int count = selectedPaths.size();
                // The grid has layouts for 2 to 5 photos only; the scrapbook takes any number.
                if (EditorState.mode == EditorState.GRID && (count < 2 || count > 5)) {
                    Toast.makeText(this, "Select 2 to 5 photos", Toast.LENGTH_SHORT).show();
                    break;
                }

                // A new list each time, so an editor opened earlier keeps the photos it was given.
                selectedImageUris = new ArrayList<>();
                for (String path : selectedPaths) {
                    selectedImageUris.add(Uri.parse(path));
                }
                imageCount = selectedImageUris.size();

                // The picker stays open below the editor, so ScrapBook's Add Pic, which only
                // finishes, comes back here.
                if (EditorState.mode == EditorState.GRID) {
                    startActivity(new Intent(this, GridEditCollageActivity.class));
                } else if (EditorState.mode == EditorState.SCRAP_BOOK) {
                    startActivity(new Intent(this, ScrapBookEditActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * One square cell per photo, three to a row, with the mark on the chosen ones.
     */
    class ImageGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Width of one column in pixels. It is used both as the row height and as the decode size.
         */
        private int cellSize;

        ImageGridAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The grid spans the screen's width in three columns.
            cellSize = context.getResources().getDisplayMetrics().widthPixels / 3;
        }

        @Override
        public int getCount() {
            // Reads the activity's list directly, so the adapter keeps no copy to sync.
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which stays valid because imagePaths is filled only
            // once.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only a newly inflated cell gets its height fixed to cellSize; a recycled cell
                // already carries it.
                convertView = inflater.inflate(R.layout.item_image_picker, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, cellSize));
            }
            // Both ImageViews are looked up on every call; no view holder is kept.
            ImageView photo = (ImageView) convertView.findViewById(R.id.iv_PickerImage);
            ImageView mark = (ImageView) convertView.findViewById(R.id.iv_PickerCheck);

            String path = imagePaths.get(position);
            // Decoded at cell size, so a full grid of camera photos does not fill the memory.
            Picasso.with(ImagePickerActivity.this)
                    .load(new File(path))
                    .resize(cellSize, cellSize)
                    .centerCrop()
                    .into(photo);

            // Both branches set the mark, so a recycled cell never keeps another photo's mark.
            if (selectedPaths.contains(path)) {
                mark.setVisibility(View.VISIBLE);
            } else {
                mark.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
