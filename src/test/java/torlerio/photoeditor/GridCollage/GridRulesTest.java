/*
 * Checks the Grid collage editor's rules: cropping transparent margins, the layout list and size
 * slider for 2 to 5 photos, and that layout taps and a recreation leave one layout. It also checks
 * how the corner, background and colour settings reach the image handed to the common editor.
 * openGrid writes count small PNGs to a temporary folder and places their paths in
 * ImagePickerActivity's static selection before building the activity. Each test therefore starts
 * from the state the picker would leave.
 */
package torlerio.photoeditor.GridCollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import torlerio.photoeditor.Activity.CommonEditActivity;
import torlerio.photoeditor.R;
import torlerio.photoeditor.TestSupport;
import torlerio.photoeditor.View.TouchImageView;
import torlerio.photoeditor.multiselect.ImagePickerActivity;
import unnamed.EditorState;

/** The Grid editor's rules: the capture's crop, the size slider per layout, and the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridRulesTest {

    /**
     * Indexed by photo count, so entries 0 and 1 are null. A layout's tag is the prefix plus its
     * 1-based position: count 3 with last index 2 gives "Collage_3_3".
     */
    private static final String[] TAG_PREFIX = {null, null, "Collage_2_", "Collage_3_", "Collage_4_", "Collage_5_"};
    private static final int[] CONTAINERS = {R.id.fl_Container_Fragment1, R.id.fl_Container_Fragment2,
            R.id.fl_Container_Fragment3, R.id.fl_Container_Fragment4, R.id.fl_Container_Fragment5};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cropBitmapKeepsTheBoundsOfNonTransparentPixelsOrGivesNull() {
        // Created with new, not through Robolectric, so no lifecycle runs; only cropBitmap is
        // called on it.
        GridEditCollageActivity grid = new GridEditCollageActivity();
        Bitmap picture = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // A fresh ARGB_8888 bitmap is fully transparent, so there are no bounds and the result is
        // null.
        assertNull(grid.cropBitmap(picture));

        picture.setPixel(10, 30, Color.RED);
        picture.setPixel(89, 5, Color.argb(1, 0, 0, 255));   // the faintest alpha still counts
        picture.setPixel(50, 54, Color.GREEN);
        // The set pixels span x 10-89 and y 5-54 inclusive, giving 80 × 50. RED at (10, 30) moves
        // to (0, 25) and GREEN at (50, 54) to (40, 49).
        Bitmap cropped = grid.cropBitmap(picture);
        assertEquals(80, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 25));
        assertEquals(Color.GREEN, cropped.getPixel(40, 49));
    }

    @Test
    public void layoutThumbnailsOfEachCountAreApartAndTheSizeSliderSetsHalfMargins() throws Exception {
        for (int count = 2; count <= 5; count++) {
            GridEditCollageActivity grid = openGrid(count);
            // The last layout of the list, so the slider must follow the tap past the first one.
            AdapterView<?> layouts = (AdapterView<?>) grid.findViewById(R.id.HL_Collage);
            int last = layouts.getAdapter().getCount() - 1;
            // Every two thumbnails of the list are at least 60 apart in RGB, so each can be told apart.
            for (int i = 0; i <= last; i++) {
                for (int j = 0; j < i; j++) {
                    int a = centre(grid, layouts.getAdapter().getItem(i));
                    int b = centre(grid, layouts.getAdapter().getItem(j));
                    // Euclidean distance over the three channels, built from two nested hypot
                    // calls.
                    assertTrue(count + ": " + i + " and " + j, Math.hypot(Math.hypot(Color.red(a) - Color.red(b),
                            Color.green(a) - Color.green(b)), Color.blue(a) - Color.blue(b)) >= 60);
                }
            }
            layouts.performItemClick(null, last, last);
            // The tap's fragment transaction is committed asynchronously; running pending
            // transactions makes the new fragment findable by tag.
            grid.getFragmentManager().executePendingTransactions();
            // Count 2 gives 25 and count 5 gives 31. These odd values also test that halving
            // truncates: 25 / 2 = 12.
            int progress = 21 + 2 * count;
            ((SeekBar) grid.findViewById(R.id.seekBar_size)).setProgress(progress);

            String tag = TAG_PREFIX[count] + (last + 1);
            Fragment layout = grid.getFragmentManager().findFragmentByTag(tag);
            for (int c = 0; c < count; c++) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)
                        layout.getView().findViewById(CONTAINERS[c]).getLayoutParams();
                String where = tag + " container " + (c + 1);
                assertEquals(where, progress / 2, margins.leftMargin);
                assertEquals(where, progress / 2, margins.topMargin);
                assertEquals(where, progress / 2, margins.rightMargin);
                assertEquals(where, progress / 2, margins.bottomMargin);
            }
        }
    }

    @Test
    public void tappedLayoutsAndARecreationLeaveOneLayoutInTheFrame() throws Exception {
        openGrid(2);
        ActivityController<GridEditCollageActivity> controller = Robolectric.buildActivity(GridEditCollageActivity.class).setup();
        AdapterView<?> layouts = (AdapterView<?>) controller.get().findViewById(R.id.HL_Collage);
        // The taps end on the first position; each one must replace the previous layout, so one
        // fragment is left.
        for (int position : new int[]{3, 1, 0}) {
            layouts.performItemClick(null, position, position);
            controller.get().getFragmentManager().executePendingTransactions();
        }
        assertEquals(1, controller.get().getFragmentManager().getFragments().size());

        // recreate destroys and rebuilds the activity with saved state; the frame must then hold
        // one child, not a restored layout plus a newly added one.
        controller.recreate();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.iv_frm)).getChildCount());
    }

    @Test
    public void cornerBackgroundAndColourChangeTheFrameThatNextHandsOn() throws Exception {
        GridEditCollageActivity grid = openGrid(2);
        ((SeekBar) grid.findViewById(R.id.seekBar_corner)).setProgress(40);
        // cornerRadius is a static field, so the value outlives this activity within the test's
        // class loader.
        assertEquals(40, TouchImageView.cornerRadius);

        ImageView background = (ImageView) grid.findViewById(R.id.iv_bg);
        AdapterView<?> backgrounds = (AdapterView<?>) grid.findViewById(R.id.HL_BG);
        backgrounds.performItemClick(null, 2, 2);
        Bitmap expected = BitmapFactory.decodeResource(grid.getResources(),
                EditorState.backgrounds.get(2).getResId());
        // sameAs compares size, config and every pixel, so the shown background must be exactly
        // the decoded resource at position 2.
        assertTrue(((BitmapDrawable) background.getDrawable()).getBitmap().sameAs(expected));

        // The picker draws only once its panel is shown; a touch a quarter along is red.
        grid.findViewById(R.id.ll_BgColor).performClick();
        TestSupport.idle();
        View picker = grid.findViewById(R.id.picker);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                picker.getWidth() * 0.25f, picker.getHeight() / 2f, 0));
        // After the colour pick, the image drawable is cleared and the colour is carried by a
        // ColorDrawable background.
        assertNull(background.getDrawable());
        assertEquals(0xFFF44336, ((ColorDrawable) background.getBackground()).getColor());

        // Next hands the frame on as drawn, the new background showing in its corner.
        grid.findViewById(R.id.Grid_Next).performClick();
        assertEquals(CommonEditActivity.class.getName(),
                shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0xFFF44336, EditorState.resultBitmap.getPixel(1, 1));
    }

    private static int centre(GridEditCollageActivity grid, Object thumbnail) {
        // The adapter's items are resource ids, boxed as Integer.
        Bitmap bitmap = BitmapFactory.decodeResource(grid.getResources(), (Integer) thumbnail);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The Grid editor on count picked photos, as the picker leaves them. */
    private GridEditCollageActivity openGrid(int count) throws Exception {
        // A fresh list each call, so photos from an earlier openGrid do not carry over.
        ImagePickerActivity.selectedImageUris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImagePickerActivity.selectedImageUris.add(Uri.parse(TestSupport.photo(folder.getRoot(),
                    "g" + i + ".png", Color.rgb(40 * i, 90, 200), 30, 30).getAbsolutePath()));
        }
        ImagePickerActivity.imageCount = count;
        return Robolectric.buildActivity(GridEditCollageActivity.class).setup().get();
    }
}
