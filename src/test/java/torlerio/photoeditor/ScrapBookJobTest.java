/*
 * Covers the scrapbook flow. Photos are written into a fake gallery, picked in
 * ImagePickerActivity, and laid out as ImageViews in ScrapBookEditActivity. There they are moved
 * and faded, then flattened into EditorState.resultBitmap for CommonEditActivity. Each screen is
 * reached by reading the intent the previous one started and building that activity with it,
 * through start, which PipJobTest also uses. touch sends raw motion events straight to a view.
 * Static EditorState and ImagePickerActivity fields carry data between screens, so tests reset or
 * seed them before acting.
 */
package torlerio.photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import torlerio.photoeditor.Activity.CommonEditActivity;
import torlerio.photoeditor.Activity.MainActivity;
import torlerio.photoeditor.SCRAPBOOK.ScrapBookEditActivity;
import torlerio.photoeditor.multiselect.ImagePickerActivity;
import unnamed.EditorState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scrapbook from MainActivity through the picker to the common editor, and its rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrapBookJobTest {

    private File dir;

    @Before
    public void setUp() {
        // The generated PNGs go into the application's cache directory.
        dir = RuntimeEnvironment.getApplication().getCacheDir();
        EditorState.resultBitmap = null;
        // Zero means no photo is selected yet, and the drag below must set it to the dragged
        // view's id.
        EditorState.selectedImageId = 0;
    }

    @Test
    public void twoPickedPhotosMoveAndFadeOneByOneThenNextReachesTheCommonEditor() throws Exception {
        // The first file is the newest, so red sits at grid position 0 and blue at position 1.
        TestSupport.gallery(TestSupport.photo(dir, "red.png", Color.RED, 120, 80),
                TestSupport.photo(dir, "blue.png", Color.BLUE, 80, 120));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ScrapBook).performClick();
        ImagePickerActivity picker = (ImagePickerActivity) start(main, ImagePickerActivity.class);

        GridView grid = (GridView) picker.findViewById(R.id.picker_grid);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.Picker_Done).performClick();
        ScrapBookEditActivity scrapBook = (ScrapBookEditActivity) start(picker, ScrapBookEditActivity.class);

        FrameLayout photos = (FrameLayout) scrapBook.findViewById(R.id.iv_frm);
        // Both picked photos become children of the frame, in the order they were picked.
        assertEquals(2, photos.getChildCount());
        ImageView red = (ImageView) photos.getChildAt(0);
        ImageView blue = (ImageView) photos.getChildAt(1);
        assertEquals(Color.RED, TestSupport.centreColour(red));
        assertEquals(Color.BLUE, TestSupport.centreColour(blue));

        // The finger drags the lower photo 40 px right and 30 down.
        float x = red.getX();
        float y = red.getY();
        // Coordinates are in the view's own space, so only the difference counts: going from (150,
        // 150) to (190, 180) is 40 across and 30 down.
        touch(red, MotionEvent.ACTION_DOWN, 150, 150);
        touch(red, MotionEvent.ACTION_MOVE, 190, 180);
        touch(red, MotionEvent.ACTION_UP, 190, 180);
        assertEquals(x + 40, red.getX(), 0.01f);
        assertEquals(y + 30, red.getY(), 0.01f);
        // Touching a photo selects it, and that selection decides what the opacity bar changes
        // later.
        assertEquals(red.getId(), EditorState.selectedImageId);

        ((SeekBar) scrapBook.findViewById(R.id.Opocity_bar)).setProgress(51);
        assertEquals(0.2f, red.getAlpha(), 0.01f);
        assertEquals(1f, blue.getAlpha(), 0f);

        scrapBook.findViewById(R.id.ScrapBook_Next).performClick();
        start(scrapBook, CommonEditActivity.class);
        View frame = scrapBook.findViewById(R.id.FlMainFrame);
        assertNotNull(EditorState.resultBitmap);
        assertEquals(frame.getWidth(), EditorState.resultBitmap.getWidth());
        // Blue is the later child and is drawn on top, so it still covers the centre of the frame
        // after red has moved.
        assertEquals(Color.BLUE, EditorState.resultBitmap.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
        assertTrue(scrapBook.isFinishing());
    }

    @Test
    public void backAsksFirstAndAddPicReturnsToThePicker() throws Exception {
        // The scrapbook takes its photos from this static list, so seeding it lets the screen open
        // without going through the picker.
        ImagePickerActivity.selectedImageUris = new ArrayList<>();
        ImagePickerActivity.selectedImageUris.add(android.net.Uri.parse(
                TestSupport.photo(dir, "green.png", Color.GREEN, 60, 60).getAbsolutePath()));
        ScrapBookEditActivity scrapBook = Robolectric.buildActivity(ScrapBookEditActivity.class).setup().get();

        // Back first asks through a dialog instead of finishing the screen.
        scrapBook.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(scrapBook.isFinishing());

        scrapBook.findViewById(R.id.ll_addPic).performClick();
        // Add Pic finishes the scrapbook without starting anything, which leaves the picker
        // underneath it.
        assertTrue(scrapBook.isFinishing());
        assertNull(shadowOf(scrapBook).getNextStartedActivity());
    }

    @Test
    public void doneWithNoPhotoOpensTheScrapbookWhoseOpacitySaysSoAndTheNoPhotosLabel() throws Exception {
        // The mode decides where Done leads, and SCRAP_BOOK sends it to ScrapBookEditActivity.
        EditorState.mode = EditorState.SCRAP_BOOK;
        TestSupport.gallery(TestSupport.photo(dir, "one.png", Color.RED, 40, 40));
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        // Done with no photo selected still opens the scrapbook, which is then empty.
        picker.findViewById(R.id.Picker_Done).performClick();
        ScrapBookEditActivity scrapBook = (ScrapBookEditActivity) start(picker, ScrapBookEditActivity.class);

        scrapBook.findViewById(R.id.ll_opocity).performClick();
        // The snackbar text is searched for from the decor view, which contains it wherever it was
        // attached.
        TextView message = (TextView) scrapBook.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Please Image Select First... ", message.getText().toString());
        // With nothing selected, the opacity panel must stay hidden.
        assertNotEquals(View.VISIBLE, scrapBook.findViewById(R.id.ll_opocity_Panel).getVisibility());

        // With an empty gallery, the picker shows its no-photos label and hides the grid.
        TestSupport.gallery();
        ImagePickerActivity empty = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_NoPhotos).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.picker_grid).getVisibility());
    }

    /** Builds the screen that the activity started, checking it is the expected one. */
    static Activity start(Activity from, Class<? extends Activity> expected) {
        // Reading the next started intent removes it, so successive calls walk through the starts
        // in order; if nothing was started this fails with a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant, and the final 0 is the meta
        // state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycling after dispatch returns the event to the pool, so the view must not keep a
        // reference to it.
        event.recycle();
    }
}
