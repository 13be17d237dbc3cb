/*
 * Follows the DSLR path end to end: the gallery pick intent, a PNG served through the content
 * resolver, the crop, the adjust screen and Next. It then checks single adjust controls on small
 * two-colour pictures. open builds a 40×40 picture with differing halves, puts it in
 * EditorState.sourceBitmap and starts the adjust screen. shown and shownCentre read the bitmap the
 * ImageView actually displays, so each setProgress is judged by its visible result. The cropped
 * and adjusted pictures are read back from EditorState right after each Next.
 */
package torlerio.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import torlerio.photoeditor.Activity.CommonEditActivity;
import torlerio.photoeditor.Activity.CropActivity;
import torlerio.photoeditor.Activity.MainActivity;
import torlerio.photoeditor.DSLR_Edit.DSLR_Edit_Activity;
import unnamed.EditorState;

/** DSLR from MainActivity to the common editor, then the rules of the adjust chain. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DslrJobTest {

    /**
     * Equal channels, so any hue turn that changes a neutral colour shows up as unequal channels.
     */
    private static final int GREY = Color.rgb(128, 128, 128);

    @Test
    public void pickCropAdjustAndNextReachTheCommonEditor() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.DSLR_Edit).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A wide photo, so the crop's square is its own doing.
        Bitmap photo = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREY);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The bytes are captured once, and the supplier makes a fresh stream on every open, so the
        // uri can be read more than once.
        byte[] pngBytes = png.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(pngBytes));
        // Delivers the pick as if the gallery had answered with this uri; the next started
        // activity must then be the crop.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent toCrop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), toCrop.getComponent().getClassName());
        assertEquals(uri.toString(), toCrop.getStringExtra("image_Uri"));
        Activity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        crop.findViewById(R.id.Crop_Next).performClick();
        assertStarted(crop, DSLR_Edit_Activity.class);
        // The crop's output, read from EditorState.
        Bitmap square = EditorState.sourceBitmap;
        assertEquals(square.getWidth(), square.getHeight());
        assertEquals(GREY, square.getPixel(square.getWidth() / 2, square.getHeight() / 2));
        // The photo reaches the corners; the Grid's rounded clip stays off the crop.
        assertEquals(GREY, square.getPixel(1, 1));

        // The Lightness slider's ends darken and lighten the picture.
        Activity dslr = Robolectric.buildActivity(DSLR_Edit_Activity.class).setup().get();
        SeekBar light = (SeekBar) dslr.findViewById(R.id.lightbar);
        light.setProgress(0);
        // Starting from 128, red must fall below 60 at one end and rise above 200 at the other.
        assertTrue(Color.red(shownCentre(dslr)) < 60);
        light.setProgress(400);
        assertTrue(Color.red(shownCentre(dslr)) > 200);

        dslr.findViewById(R.id.adjust_Next).performClick();
        assertStarted(dslr, CommonEditActivity.class);
        Bitmap result = EditorState.resultBitmap;
        // The handed-on result keeps the last Lightness setting, the bright one from 400.
        assertTrue(Color.red(result.getPixel(result.getWidth() / 2, result.getHeight() / 2)) > 200);
    }

    @Test
    public void hueTurnKeepsGreyGreyAndTurnsColour() {
        DSLR_Edit_Activity dslr = open(GREY, Color.RED);
        ((SeekBar) dslr.findViewById(R.id.huebar)).setProgress(225 + 90);
        Bitmap shown = shown(dslr);
        int grey = shown.getPixel(0, 0);
        // A grey pixel must keep its channels within 1 of each other, while the red half at the
        // right edge must drop below 200 red.
        assertTrue(Math.abs(Color.red(grey) - Color.green(grey)) <= 1);
        assertTrue(Math.abs(Color.green(grey) - Color.blue(grey)) <= 1);
        int red = shown.getPixel(shown.getWidth() - 1, 0);
        assertTrue("red turned: " + Integer.toHexString(red), Color.red(red) < 200);
    }

    @Test
    public void contrastScalesFromZeroThenBrightnessAddsAndClamps() {
        DSLR_Edit_Activity dslr = open(Color.rgb(100, 100, 100), Color.rgb(200, 200, 200));
        // Contrast 50 gives a factor of 1.5, brightness 85 an offset of +20; glow at 0 still
        // scales by 250/255 after them.
        ((SeekBar) dslr.findViewById(R.id.contbar)).setProgress(50);
        ((SeekBar) dslr.findViewById(R.id.brightbar)).setProgress(85);
        // Clamping comes before the glow scale: unclamped, the right half would give 320 × 250 /
        // 255 ≈ 314, not 250.
        Bitmap shown = shown(dslr);
        assertNear(167, shown.getPixel(0, 0));                      // (100 * 1.5 + 20) * 250 / 255
        assertNear(250, shown.getPixel(shown.getWidth() - 1, 0));   // 320 clamps to 255, * 250 / 255
    }

    @Test
    public void temperatureEntry18LeavesWhiteWhileAWarmEntryTintsIt() {
        DSLR_Edit_Activity dslr = open(Color.WHITE, Color.WHITE);
        ImageView picture = (ImageView) dslr.findViewById(R.id.adjust_iv_Original_Image);
        SeekBar temp = (SeekBar) dslr.findViewById(R.id.tempbar);
        temp.setProgress(100);                                       // entry 36: (255, 161, 72)
        // On white, each channel shows the entry's factor directly, since 255 × 161 / 255 = 161.
        int warm = TestSupport.centreColour(picture);
        assertEquals(255, Color.red(warm));
        assertTrue(Integer.toHexString(warm), Math.abs(Color.green(warm) - 161) <= 1);
        assertTrue(Integer.toHexString(warm), Math.abs(Color.blue(warm) - 72) <= 1);
        temp.setProgress(50);                                        // entry 18
        // Exact equality, with no ±1 slack: entry 18 must leave every channel at 255.
        assertEquals(Color.WHITE, TestSupport.centreColour(picture));
    }

    /** The adjust screen on a picture of two halves, left and right. */
    private static DSLR_Edit_Activity open(int left, int right) {
        // Columns 0-19 take the left colour and 20-39 the right, so (0, 0) and (width - 1, 0)
        // sample one half each.
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(left);
        for (int y = 0; y < 40; y++) {
            for (int x = 20; x < 40; x++) {
                source.setPixel(x, y, right);
            }
        }
        EditorState.sourceBitmap = source;
        return Robolectric.buildActivity(DSLR_Edit_Activity.class).setup().get();
    }

    private static Bitmap shown(Activity dslr) {
        ImageView picture = (ImageView) dslr.findViewById(R.id.adjust_iv_Original_Image);
        // The cast fails if the ImageView shows any drawable other than a BitmapDrawable.
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    private static int shownCentre(Activity dslr) {
        Bitmap shown = shown(dslr);
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** Every colour channel within 1 of the expected value (8-bit rounding between steps). */
    private static void assertNear(int expected, int colour) {
        // The whole colour in hex is the failure message, so a miss shows all channels at once.
        String got = Integer.toHexString(colour);
        assertTrue(got, Math.abs(Color.red(colour) - expected) <= 1);
        assertTrue(got, Math.abs(Color.green(colour) - expected) <= 1);
        assertTrue(got, Math.abs(Color.blue(colour) - expected) <= 1);
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // next start in order; null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
