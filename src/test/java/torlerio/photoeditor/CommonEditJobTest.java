/*
 * Drives the common editor from a green picture through a filter pick, two stickers and a drag,
 * then saves. It checks the written PNG pixel by pixel and opens My creations to see the new file
 * listed ahead of an older one. The creation folder is the same across tests and runs, so setUp
 * empties it first. The second test checks the screen shown when the folder is empty.
 */
package torlerio.photoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import torlerio.photoeditor.Activity.CommonEditActivity;
import torlerio.photoeditor.Activity.MyCreation;
import unnamed.EditorState;
import unnamed.FilterAdapter;
import unnamed.FilterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The common editor's filter, stickers and save, then My creations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonEditJobTest {

    private File folder;

    @Before
    public void setUp() {
        // Only files directly in the folder are deleted; listFiles gives null while the folder
        // does not exist yet.
        folder = MyCreation.getCreationFolder();
        File[] old = folder.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
    }

    @Test
    public void filterAndTwoStickersAreSavedAndListedNewestFirst() throws Exception {
        folder.mkdirs();
        File earlier = TestSupport.photo(folder, "Creation_1000.png", Color.GRAY, 20, 20);
        // Dated one minute back, so the new save is strictly newer and must come first in the
        // list.
        earlier.setLastModified(System.currentTimeMillis() - 60000);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        // Set before the editor is built, since the editor opens on this picture.
        EditorState.resultBitmap = picture;
        CommonEditActivity editor = Robolectric.buildActivity(CommonEditActivity.class).setup().get();

        AdapterView<?> filters = (AdapterView<?>) editor.findViewById(R.id.common_HL_Filter);
        filters.performItemClick(null, FilterFactory.INVERT, FilterFactory.INVERT);
        // Checks both the adapter's selection and the GPUImageView's filter class, so the one tap
        // must reach both.
        assertEquals(FilterFactory.INVERT, ((FilterAdapter) filters.getAdapter()).getSelectedIndex());
        GPUImageView image = (GPUImageView) editor.findViewById(R.id.common_iv_Image);
        assertEquals(GPUImageColorInvertFilter.class, image.getFilter().getClass());

        GridView stickers = (GridView) editor.findViewById(R.id.common_gv_Sticker);
        stickers.performItemClick(null, 0, 0);
        stickers.performItemClick(null, 1, 1);
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.common_fl_Main);
        // The picture's view plus one view per sticker tap.
        assertEquals(3, frame.getChildCount());
        // Both stand in the middle; the second is dragged 100 px right, off the first.
        View second = frame.getChildAt(2);
        ScrapBookJobTest.touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        ScrapBookJobTest.touch(second, MotionEvent.ACTION_MOVE, 110, 10);
        TestSupport.idle();

        editor.findViewById(R.id.common_Save).performClick();

        File[] files = folder.listFiles();
        assertEquals(2, files.length);
        // listFiles gives no set order, so the new save is found by elimination against the
        // earlier file.
        File saved = files[0].equals(earlier) ? files[1] : files[0];
        assertEquals("Saved to " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved)) {
            png = BitmapFactory.decodeStream(in);
        }
        // (5, 5) is near the top-left corner, away from both stickers near the middle, so it
        // samples the picture itself.
        assertEquals(Color.GREEN, png.getPixel(5, 5));
        // Each sticker's centre pixel in the PNG must equal its drawable's centre pixel, sampled
        // where the view stands after the drag.
        assertEquals(centreOf(editor, R.drawable.sticker_1), pixelAtCentreOf(png, frame.getChildAt(1)));
        assertEquals(centreOf(editor, R.drawable.sticker_2), pixelAtCentreOf(png, second));

        MyCreation creations = (MyCreation) ScrapBookJobTest.start(editor, MyCreation.class);
        GridView grid = (GridView) creations.findViewById(R.id.gv_Creation);
        // The newest file comes first: the save at position 0, the file dated a minute back at
        // position 1.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(saved, grid.getAdapter().getItem(0));
        assertEquals(earlier, grid.getAdapter().getItem(1));
    }

    @Test
    public void myCreationsWithNoneSaysSo() {
        MyCreation creations = Robolectric.buildActivity(MyCreation.class).setup().get();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.tv_NoCreation).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.gv_Creation).getVisibility());
    }

    /** The saved picture's pixel under the middle of a view of the frame. */
    private static int pixelAtCentreOf(Bitmap png, View view) {
        // getX and getY include the translation left by the drag, so the sample follows the view
        // to where it was dropped. Halving width and height truncates, so a 51 px view gives 25.
        return png.getPixel((int) (view.getX() + view.getWidth() / 2), (int) (view.getY() + view.getHeight() / 2));
    }

    private static int centreOf(CommonEditActivity activity, int drawableId) {
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), drawableId);
        // Decodes the art from the same resource, so the expected colour matches what the sticker
        // view was drawn from.
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }
}
