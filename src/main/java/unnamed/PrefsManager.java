/*
 * Keeps one process-wide manager over a private SharedPreferences file and offers plain string
 * reads and writes on it. getInstance is synchronized, so concurrent first calls still produce a
 * single manager, and it rebuilds the manager whenever a different application context arrives.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own string settings: the cached app list and the time it was saved.
 */
public class PrefsManager {

    /**
     * Shared by every caller; it is replaced, not reset, when the application context changes.
     */
    private static PrefsManager instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private PrefsManager(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("photoeditor_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsManager getInstance(Context context) {
        // Holding the application context rather than the caller's context keeps the manager from
        // holding a screen in memory.
        Context appContext = context.getApplicationContext();
        // A new application (a new process or test) gets a manager of its own.
        if (instance == null || instance.appContext != appContext) {
            instance = new PrefsManager(appContext);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, but the in-memory copy is updated at once, so
        // a getString right after sees the value.
        prefs.edit().putString(key, value).apply();
    }

    /** "" when nothing is stored under the key. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
