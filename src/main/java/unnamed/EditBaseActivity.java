package unnamed;

import android.app.Activity;

/**
 * Base of every screen. The collage and PIP fragments are platform fragments, so the screens are
 * plain activities that reach them through getFragmentManager().
 */
public class EditBaseActivity extends Activity {
}
