/*
 * Plain stand-in for the Chivox speech-scoring SDK (com.chivox, not served): where the app keeps
 * its recordings.
 */
package com.chivox;

import android.content.Context;

import java.io.File;

public class AIEngineHelper {

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }
}
