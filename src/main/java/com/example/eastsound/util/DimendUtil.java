package com.example.eastsound.util;

import android.content.Context;

/**
 * Size conversions.
 */
public class DimendUtil {

    /** dp to whole pixels of the screen's density. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
