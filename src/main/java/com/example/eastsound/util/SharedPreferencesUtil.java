/*
 * Reads and writes one private preferences file of the running application. getInstance wraps it
 * anew on every call, put writes asynchronously with apply, and the getters return false or an
 * empty string for missing keys.
 */
package com.example.eastsound.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.eastsound.BaseApplication;

/**
 * The app's one preferences file: flags such as first_time_open and the tips, and cached beans as
 * JSON strings.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "eastsound";
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the file of the running application each time (the system caches the file itself).
     */
    public static SharedPreferencesUtil getInstance() {
        return new SharedPreferencesUtil(BaseApplication.getContext());
    }

    /**
     * Stores a Boolean as a boolean and anything else as its string form.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Non-Boolean values, numbers included, are stored as text. For example, put("n", 3)
            // stores "3", which is read back with getString, while getBoolean on that key throws
            // ClassCastException.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }
}
