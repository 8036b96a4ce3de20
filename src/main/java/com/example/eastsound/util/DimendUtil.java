/*
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
package com.example.eastsound.util;

import android.content.Context;

/**
 * Screen sizes for the screens that place their views by hand.
 */
public class DimendUtil {

    /**
     * dp to pixels on this screen, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds the result: 10.3 dp at density 2 is 20.6 + 0.5 =
        // 21.1, which gives 21.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen's width in pixels.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
