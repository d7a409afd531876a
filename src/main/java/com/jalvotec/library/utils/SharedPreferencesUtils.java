/*
 * Keeps one shared instance over the app's private preferences file. getInstance builds it on the
 * first call from the given context, and later calls ignore their context argument.
 */
package com.jalvotec.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "scope_camera";
    private static final String IS_SAVE_SYSTEM_ALBUM = "is_save_system_album";
    private static SharedPreferencesUtils instance;
    private final SharedPreferences preferences;

    private SharedPreferencesUtils(Context context) {
        // Taking the application context means the singleton never holds on to an Activity for the
        // life of the process.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at once can't both see null and build two instances.
     */
    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtils(context);
        }
        return instance;
    }

    /** Whether downloaded media is also copied into the phone's gallery; off until set. */
    public boolean getIsSaveSystemAlbum() {
        return preferences.getBoolean(IS_SAVE_SYSTEM_ALBUM, false);
    }
}
