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
    private static SharedPreferencesUtil mInstance;
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPreferencesUtil(BaseApplication.getContext());
        }
        return mInstance;
    }

    /**
     * Stores a Boolean as a boolean and anything else as its string form.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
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
