/*
 * Stand-in for the Umeng share SDK (not served): a plain stand-in; with no share in flight, an
 * activity result has nothing to finish.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * onActivityResult does nothing here, whereas Umeng's forwards results to share callbacks.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
