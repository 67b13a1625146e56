package vagaropref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings, kept in the SharedPreferences file "NorrotorPrefs" (the same file
 * that some screens also open directly). Initialised once by the Application.
 */
public class NorrotorPrefs {

    private static final String PREFS_NAME = "NorrotorPrefs";
    private static NorrotorPrefs instance;
    private final SharedPreferences prefs;

    private NorrotorPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initialize(Context context) {
        instance = new NorrotorPrefs(context);
    }

    public static synchronized NorrotorPrefs getInstance() {
        if (instance == null) {
            throw new IllegalStateException("NorrotorPrefs.initialize(Context) was not called");
        }
        return instance;
    }

    /**
     * Returns the stored value, or defValue when the key is missing. The type read is the type of
     * defValue (String, Integer, Long, Boolean or Float).
     */
    public Object get(String key, Object defValue) {
        if (!prefs.contains(key)) {
            return defValue;
        }
        Object value = prefs.getAll().get(key);
        if (defValue != null && value != null && !defValue.getClass().isInstance(value)) {
            return defValue;
        }
        return value;
    }

    /** Stores value under key; null removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
