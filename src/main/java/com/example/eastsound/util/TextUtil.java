/*
 * Builds display text for the voice games with one part colored.
 */
package com.example.eastsound.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text helpers of the voice games.
 */
public class TextUtil {

    /**
     * Joins start, number and end, e.g. "吹好了" "3" "个", with the number in orange.
     */
    public static SpannableString setTextSpan(String start, String number, String end) {
        SpannableString span = new SpannableString(start + number + end);
        // The span covers only the number, from start's length up to that plus number's length.
        // With "吹好了", "3" and "个" it runs from index 3 up to 4.
        span.setSpan(new ForegroundColorSpan(Color.rgb(0xFF, 0x8F, 0x00)), start.length(),
                start.length() + number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
