package app.obdario.com.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the app's preferences file, the same "com.example.app" file API and Socket read
 * the session cookie from. initialize must run (Application.onCreate) before getInstance is
 * used. Missing keys read as false, 0 and null.
 */
public class SharedPreferenceHelper {

    private static final String PREFERENCES_FILE = "com.example.app";

    private static SharedPreferenceHelper instance = null;

    private SharedPreferences sharedPreferences;

    public static void initialize(Context appContext) {
        // Each call replaces the instance. Before the first call, getInstance returns null.
        instance = new SharedPreferenceHelper();
        instance.sharedPreferences = appContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceHelper getInstance() {
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background; the next get in this process already sees the
        // value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Null, not "", when the key was never set, so callers such as
        // sendSavedRegistrationTokenToServer check for both.
        return sharedPreferences.getString(key, null);
    }
}
