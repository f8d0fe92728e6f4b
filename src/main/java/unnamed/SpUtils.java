/*
 * Keeps one SharedPreferences file for the app, and init must run before put or get. put picks the
 * typed setter from the value's runtime class and writes with apply. get picks the typed getter
 * from the default's class, so a read must pass a default of the type that was written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's SharedPreferences: the type of the default decides how a value is read. */
public class SpUtils {
    public static final String FILE_NAME = "zeropay";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings and all other types are stored as their String.valueOf text, so a null value
            // is stored as "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // Example: after put(key, 2), get(key, 0) returns Integer 2. get(key, "") asks for a
        // String instead, and SharedPreferences throws ClassCastException.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        if (preferences == null) {
            init(context);
        }
        // Only this method creates the preferences when init hasn't run yet.
        preferences.edit().remove(key).apply();
    }
}
