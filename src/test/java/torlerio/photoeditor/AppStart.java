/*
 * Launches the activity that the manifest declares as the launcher, after pointing EditorState at
 * a freshly started CatalogServer. It then waits for the grid to fill, prints every visible
 * non-empty text in the view tree and renders the window into a PNG. The launcher class is
 * resolved by name from the launch intent, so no activity class is fixed here. The server is
 * stopped in a finally block, so a failed wait or write still shuts it down.
 */
package torlerio.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import catalog.CatalogServer;
import unnamed.EditorState;

/**
 * Starts the app: the catalog server stand-in on 127.0.0.1, then the launcher's screen under
 * Robolectric. Prints what the screen shows once the app list has loaded and writes
 * target/start-screen.png. Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        CatalogServer server = CatalogServer.start();
        try {
            // Assigned before the activity is built, so the screen set up below already sees this
            // server's address.
            EditorState.serverUrl = server.url();
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so its views exist and
            // are attached before the lookups below.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

            View root = activity.getWindow().getDecorView();
            GridView grid = (GridView) activity.findViewById(R.id.grid_More_Apps);
            // The list arrives on a thread of the screen's own; wait for the grid, then for Picasso.
            for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getChildCount() == 0); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            }
            // Ten more idles of 300 ms give image loads queued for the grid's cells time to reach
            // the main thread.
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            }
            printTexts(root);

            // The bitmap is sized to the decor view's laid-out size; a zero width or height would
            // make createBitmap throw.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first, parents before children. A view that is not VISIBLE hides its
     * whole subtree, including views that are INVISIBLE rather than GONE.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
