/*
 * Drives the picture-in-picture flow end to end under Robolectric with native graphics, so bitmaps
 * carry real pixels. MainActivity's PIP button starts PIPListActivity, which asks for a gallery
 * photo as it opens. answerPick returns a content URI whose bytes come from png, and the picked
 * image lands in the static EditorState.bitmap that both frame fragments show. Next renders the
 * frame into EditorState.resultBitmap and opens CommonEditActivity. Screens are followed through
 * ScrapBookJobTest.start, and TestSupport.idle lets work posted to the main looper run.
 */
package torlerio.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import torlerio.photoeditor.Activity.CommonEditActivity;
import torlerio.photoeditor.Activity.MainActivity;
import torlerio.photoeditor.PIP.PIP_Activity.PIPListActivity;
import torlerio.photoeditor.multiselect.view.HorizontalListView;
import unnamed.EditorState;
import unnamed.PipFragment1;
import unnamed.PipFragment4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PIP from MainActivity, a gallery pick shown in frame 1, then frame 4, Next to the common editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipJobTest {

    @Test
    public void pickedPhotoShowsInFrameOneThenFourAndNextReachesTheCommonEditor() {
        // EditorState fields are static and can keep values from an earlier test, so they are
        // cleared before the flow sets them.
        EditorState.bitmap = null;
        EditorState.resultBitmap = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.PIP).performClick();
        PIPListActivity pip = (PIPListActivity) ScrapBookJobTest.start(main, PIPListActivity.class);

        Uri uri = Uri.parse("content://media/external/images/media/7");
        final byte[] png = png(Color.CYAN, 90, 60);
        // The supplier builds a new stream on every open, so the screen can read the same PNG more
        // than once.
        shadowOf(pip.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        answerPick(pip, Activity.RESULT_OK, new Intent().setData(uri));
        TestSupport.idle();

        // The 90 by 60 picture keeps its width, and (45, 30) is its centre, which must still be
        // the cyan it was drawn with.
        assertEquals(90, EditorState.bitmap.getWidth());
        assertEquals(Color.CYAN, EditorState.bitmap.getPixel(45, 30));
        PipFragment1 frame1 = (PipFragment1) pip.getFragmentManager().findFragmentById(R.id.PIP_fl_Main);
        assertShows(frame1.imageView, EditorState.bitmap);

        ((HorizontalListView) pip.findViewById(R.id.HL_Frames)).performItemClick(null, 3, 3);
        TestSupport.idle();
        PipFragment4 frame4 = (PipFragment4) pip.getFragmentManager().findFragmentById(R.id.PIP_fl_Main);
        assertShows(frame4.imageView, EditorState.bitmap);

        pip.findViewById(R.id.PIP_Next).performClick();
        // Building the started editor also checks that Next's intent names CommonEditActivity; by
        // this point the result bitmap has been set.
        ScrapBookJobTest.start(pip, CommonEditActivity.class);
        Bitmap result = EditorState.resultBitmap;
        // The result is exactly as wide as the frame container on screen.
        assertEquals(pip.findViewById(R.id.PIP_fl_Main).getWidth(), result.getWidth());
        // Frame 4's window is in the middle of its art.
        assertEquals(Color.CYAN, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        assertTrue(pip.isFinishing());
    }

    @Test
    public void aCancelledPickFinishesTheScreen() {
        PIPListActivity pip = Robolectric.buildActivity(PIPListActivity.class).setup().get();
        // A cancelled pick carries no data, and the screen closes instead of showing an empty
        // frame.
        answerPick(pip, Activity.RESULT_CANCELED, null);
        assertTrue(pip.isFinishing());
    }

    /** The screen asks for one gallery photo as it opens; this answers it. */
    private static void answerPick(Activity activity, int resultCode, Intent data) {
        // Reading the recorded start for a result also removes it, so each screen's pick can be
        // answered only once.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // receiveResult finds the request code that was used with this intent and calls
        // onActivityResult with it.
        shadowOf(activity).receiveResult(pick.intent, resultCode, data);
    }

    private static void assertShows(ImageView view, Bitmap bitmap) {
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertTrue(view.isShown());
    }

    /**
     * PNG is lossless, so the quality of 100 is ignored and the colour survives the round trip
     * exactly.
     */
    private static byte[] png(int color, int wide, int high) {
        Bitmap bitmap = Bitmap.createBitmap(wide, high, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
