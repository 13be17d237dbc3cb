/*
 * Shared helpers for the Robolectric tests. They make single-colour PNG files on the spot, provide
 * a fake media store that lists them as the device's photos, idle the main looper, and read the
 * colour at the centre of a drawn view. gallery fills the static path list and registers Gallery
 * under the "media" authority. Gallery's query and insert both read that list, so gallery must run
 * before a screen queries the photos.
 */
package torlerio.photoeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the tests share: pictures made on the spot, a gallery, and letting the main looper run.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Writes a PNG of one colour, wide by high, and gives its file. */
    public static File photo(File dir, String name, int color, int wide, int high) throws IOException {
        // A quality of 100 is ignored for lossless PNG, so the file holds the exact colour.
        Bitmap bitmap = Bitmap.createBitmap(wide, high, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Makes the given files the device's photos, newest first in the order given. */
    public static void gallery(File... files) {
        // The list is static and shared by every Gallery instance, so it is cleared before each
        // new set.
        Gallery.paths.clear();
        for (File file : files) {
            Gallery.paths.add(file.getAbsolutePath());
        }
        // This registers the provider under the "media" authority, so content URIs there reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** Runs the main looper until the view has a drawable, as Picasso delivers only then. */
    public static void idleUntilDrawn(android.widget.ImageView view) {
        // This runs at most 40 rounds of 300 ms, twelve seconds of looper time, and stops as soon
        // as the drawable is set.
        for (int i = 0; i < 40 && view.getDrawable() == null; i++) {
            idle();
        }
    }

    public static void idle() {
        // This advances the main looper's clock by 300 ms and runs everything due by then,
        // including delayed posts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The colour at the centre of a view as drawn. */
    public static int centreColour(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. For example, a 90 by 60 view is sampled at (45, 30).
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** A media store that lists the gallery's photos by their file paths. */
    public static class Gallery extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only the file path and the date added, and callers find the files
            // through _data.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "date_added"});
            for (int i = 0; i < paths.size(); i++) {
                // The first path gets 1000 and each later one gets one less, so sorting by date
                // added, newest first, gives the order passed to gallery.
                cursor.addRow(new Object[]{paths.get(i), 1000 - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /** A new picture, as MediaStore.Images.Media.insertImage adds one: the next number. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // With an empty gallery the new picture's URI ends in 1; with two photos it would end
            // in 3.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size() + 1));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
