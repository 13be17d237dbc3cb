/*
 * Holds app-wide state in static fields that one screen writes and a later one reads: the editor
 * mode, Bitmaps passed between screens, the selected scrapbook photo, the background list and
 * fixed app strings. Nothing here is synchronized or cleared automatically, so a value stays until
 * something overwrites it. backgrounds stays empty until initialize runs.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import torlerio.photoeditor.R;

/**
 * State shared by the screens: the chosen editor, the pictures handed from one screen to the
 * next, and the app's links and ids.
 */
public class EditorState {

    // Editor modes; MainActivity sets one before the picker opens.
    public static final int DSLR = 1;
    public static final int GRID = 2;
    public static final int SCRAP_BOOK = 3;

    /**
     * Zero, which matches none of the modes, until MainActivity sets it.
     */
    public static int mode;

    /** The cropped square, from CropActivity to DSLR_Edit_Activity. */
    public static Bitmap sourceBitmap;
    /** The photo picked for PIP, shown by the PipFragments. */
    public static Bitmap bitmap;
    /** Each editor's finished picture, which CommonEditActivity shows. */
    public static Bitmap resultBitmap;

    /** View id of the scrapbook photo last touched; the opacity slider changes that one. */
    public static int selectedImageId;

    public static List<RgbColor> temperatureTable = new ArrayList<>();

    public static ArrayList<BackgroundItem> backgrounds = new ArrayList<>();

    /** Address of the app catalog server: HttpRequest appends its paths, the launch screen "images/". */
    public static String serverUrl = "http://appcatalog.example/";

    public static String moreAppsUrl = "https://play.google.com/store/apps/developer?id=torlerio";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=torlerio.photoeditor";
    public static String privacyPolicyUrl = "http://appcatalog.example/privacy";
    public static String shareText = "Edit your photos with Photo Editor.";
    public static String splashId = "photoeditor";
    public static String facebookTestDeviceId = "test-device";
    public static String deviceToken;

    /**
     * Fills backgrounds anew with the background drawables, so repeated calls don't grow it.
     */
    public static void initialize() {
        // Clearing first keeps the list at eight entries however often this runs.
        backgrounds.clear();
        int[] ids = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4,
                R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8};
        for (int id : ids) {
            // Added in array order, so b1 becomes position 0 in BackgroundAdapter.
            backgrounds.add(new BackgroundItem(id));
        }
    }
}
