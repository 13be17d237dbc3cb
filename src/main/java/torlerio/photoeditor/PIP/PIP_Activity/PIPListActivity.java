/*
 * Picture-in-picture step. onCreate opens the gallery picker at once. The chosen photo is decoded
 * through CropActivity.decodePicture into EditorState.bitmap, and then the first frame fragment is
 * placed in the main frame. Tapping a thumbnail swaps in the matching PipFragment through
 * showFrame, so the list order and the switch must stay in step. Next draws the main frame, with
 * its current fragment, into EditorState.resultBitmap and hands over to CommonEditActivity.
 * Cancelling the picker ends the screen.
 */
package torlerio.photoeditor.PIP.PIP_Activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import torlerio.photoeditor.Activity.CommonEditActivity;
import torlerio.photoeditor.Activity.CropActivity;
import torlerio.photoeditor.R;
import torlerio.photoeditor.multiselect.view.HorizontalListView;

import unnamed.EditorState;
import unnamed.FrameAdapter;
import unnamed.PipFragment1;
import unnamed.PipFragment10;
import unnamed.PipFragment2;
import unnamed.PipFragment3;
import unnamed.PipFragment4;
import unnamed.PipFragment5;
import unnamed.PipFragment6;
import unnamed.PipFragment7;
import unnamed.PipFragment8;
import unnamed.PipFragment9;

/**
 * Picture in picture: one photo from the gallery shown inside one of ten frames, chosen from the
 * thumbnail list below the main frame.
 */
public class PIPListActivity extends Activity implements View.OnClickListener {

    // Same request code as MainActivity's gallery pick
    private static final int PICK_IMAGE = 1;

    private ImageView backButton, nextButton;
    private FrameLayout mainFrame;
    private HorizontalListView frameList;
    private FrameAdapter frameAdapter;
    /**
     * Drawable ids of the ten thumbnails. loadFrameThumbs fills them before the adapter is built.
     */
    private ArrayList<Integer> frameThumbIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_list);

        initViews();
        pickImageFromGallery();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.PIP_Back);
        backButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.PIP_Next);
        nextButton.setOnClickListener(this);

        mainFrame = (FrameLayout) findViewById(R.id.PIP_fl_Main);

        frameList = (HorizontalListView) findViewById(R.id.HL_Frames);
        // Must fill frameThumbIds before the adapter is created with it.
        loadFrameThumbs();
        frameAdapter = new FrameAdapter(this, frameThumbIds);
        frameList.setAdapter(frameAdapter);
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                frameAdapter.setSelectedIndex(position);
                // Redraws the list so the highlight moves to the tapped frame.
                frameAdapter.notifyDataSetChanged();
                showFrame(position);
            }
        });
    }

    /**
     * Ten thumbnails, positions 0 to 9, in the same order as the fragments in showFrame.
     */
    private void loadFrameThumbs() {
        frameThumbIds = new ArrayList<Integer>();
        frameThumbIds.add(R.drawable.pip_thumb_1);
        frameThumbIds.add(R.drawable.pip_thumb_2);
        frameThumbIds.add(R.drawable.pip_thumb_3);
        frameThumbIds.add(R.drawable.pip_thumb_4);
        frameThumbIds.add(R.drawable.pip_thumb_5);
        frameThumbIds.add(R.drawable.pip_thumb_6);
        frameThumbIds.add(R.drawable.pip_thumb_7);
        frameThumbIds.add(R.drawable.pip_thumb_8);
        frameThumbIds.add(R.drawable.pip_thumb_9);
        frameThumbIds.add(R.drawable.pip_thumb_10);
    }

    /**
     * Replaces the main frame's fragment with the frame at the list position; each fragment reads
     * EditorState.bitmap when its view is made.
     */
    private void showFrame(int position) {
        Fragment frame;
        switch (position) {
            case 1:
                frame = new PipFragment2();
                break;
            case 2:
                frame = new PipFragment3();
                break;
            case 3:
                frame = new PipFragment4();
                break;
            case 4:
                frame = new PipFragment5();
                break;
            case 5:
                frame = new PipFragment6();
                break;
            case 6:
                frame = new PipFragment7();
                break;
            case 7:
                frame = new PipFragment8();
                break;
            case 8:
                frame = new PipFragment9();
                break;
            case 9:
                frame = new PipFragment10();
                break;
            // Position 0, and any position outside 1 to 9, shows the first frame.
            default:
                frame = new PipFragment1();
                break;
        }
        // replace removes whichever frame fragment PIP_fl_Main held, so only one is shown at a
        // time. commit is carried out later, so the new view appears after this method returns.
        getFragmentManager().beginTransaction().replace(R.id.PIP_fl_Main, frame).commit();
    }

    private void pickImageFromGallery() {
        // The picker returns the chosen photo's content Uri as the result's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the gallery request is handled here; other results are left to the super call.
        if (requestCode == PICK_IMAGE) {
            // Without a photo there is nothing to frame.
            if (resultCode != RESULT_OK) {
                // Cancelling the picker leaves the user on the previous screen, not on a PIP
                // screen with no photo.
                finish();
                return;
            }
            // Set before the fragment is made, since it reads the bitmap in onCreateView.
            EditorState.bitmap = CropActivity.decodePicture(this, data.getData());
            // The first frame, which the adapter highlights from the start
            showFrame(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.PIP_Back:
                finish();
                break;
            case R.id.PIP_Next:
                // The photo in its frame goes on to the common editor.
                EditorState.resultBitmap = captureView(mainFrame);
                startActivity(new Intent(this, CommonEditActivity.class));
                // As the other editors do, Back from the common editor does not come back here.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the view into a bitmap of its size; the view must have been laid out.
     */
    private Bitmap captureView(View view) {
        // Sized to the main frame as laid out, so the result has the frame's on-screen pixel size.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Drawing the frame also draws the fragment's views, because they are its children.
        view.draw(c);
        return bmp;
    }
}
