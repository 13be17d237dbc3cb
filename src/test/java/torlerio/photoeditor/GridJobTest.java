/*
 * Walks the Grid path from MainActivity's button through the multi-select picker into the collage
 * editor and back again. It also checks that picking one photo is turned down with a toast.
 * openPicker writes four solid-colour PNGs, registers them as the gallery through TestSupport,
 * opens the picker from MainActivity and taps the given cells. photoShown waits for the image
 * loader to replace the placeholder before reading a cell's centre colour.
 */
package torlerio.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import torlerio.photoeditor.Activity.MainActivity;
import torlerio.photoeditor.GridCollage.GridEditCollageActivity;
import torlerio.photoeditor.multiselect.ImagePickerActivity;

/** Grid from MainActivity: pick, the collage, Back; and the refused one-photo pick. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridJobTest {

    /**
     * One colour per gallery photo, by index; the tapped photos 0, 1 and 2 must show in cells 1 to
     * 3 in that order.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void threePhotosOpenTheThreePhotoCollageAndBackReturnsToMain() throws Exception {
        Activity picker = openPicker(0, 1, 2);
        picker.findViewById(R.id.Picker_Done).performClick();
        Intent toGrid = shadowOf(picker).getNextStartedActivity();
        assertEquals(GridEditCollageActivity.class.getName(), toGrid.getComponent().getClassName());

        Activity grid = Robolectric.buildActivity(GridEditCollageActivity.class, toGrid).setup().get();
        // The first three-photo layout, the one the editor opens with.
        Fragment collage = grid.getFragmentManager().findFragmentByTag("Collage_3_1");
        int[] cells = {R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3};
        for (int i = 0; i < cells.length; i++) {
            ImageView cell = (ImageView) collage.getView().findViewById(cells[i]);
            assertEquals(COLOURS[i], photoShown(cell, COLOURS[i]));
        }

        grid.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming must finish the grid and start MainActivity with exactly NEW_TASK and
        // CLEAR_TASK set, which clears the back stack.
        assertTrue(grid.isFinishing());
        Intent toMain = shadowOf(grid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toMain.getFlags());
    }

    @Test
    public void onePhotoGridPickIsRefused() throws Exception {
        Activity picker = openPicker(1);
        picker.findViewById(R.id.Picker_Done).performClick();
        assertEquals("Select 2 to 5 photos", ShadowToast.getTextOfLatestToast());
        // Nothing was started and the picker stays open for another choice.
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    /** MainActivity's Grid button, a gallery of four photos, and the given cells tapped. */
    private Activity openPicker(int... taps) throws Exception {
        File[] photos = new File[COLOURS.length];
        for (int i = 0; i < photos.length; i++) {
            // Each photo is 60 × 40 in one solid colour.
            photos[i] = TestSupport.photo(folder.getRoot(), "p" + i + ".png", COLOURS[i], 60, 40);
        }
        TestSupport.gallery(photos);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.GRID).performClick();
        Intent toPicker = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        GridView cells = (GridView) picker.findViewById(R.id.picker_grid);
        for (int tap : taps) {
            // The child at the tapped position is passed so the item listener gets a real view;
            // getChildAt relies on the grid having laid out its cells.
            cells.performItemClick(cells.getChildAt(tap), tap, tap);
        }
        return picker;
    }

    /** Lets Picasso deliver, past the placeholder, and gives the centre colour of what it shows. */
    private static int photoShown(ImageView cell, int expected) throws InterruptedException {
        int colour = 0;
        // Up to 50 rounds. colour starts at 0, so the loop runs at least once; it returns the last
        // colour read even without a match, leaving the caller's assertEquals to report it.
        for (int i = 0; i < 50 && colour != expected; i++) {
            TestSupport.idleUntilDrawn(cell);
            Drawable shown = cell.getDrawable();
            assertNotNull(shown);
            Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
            colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // A 20 ms real sleep gives the loader's background thread time to finish before the
            // main looper is idled again.
            Thread.sleep(20);
            TestSupport.idle();
        }
        return colour;
    }
}
