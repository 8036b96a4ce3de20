/*
 * Drives MainActivity's web view in tests without a browser. It reads a bundled page from the
 * app's assets, picks the first href attribute that contains the given text, and passes that URL
 * to the web view's WebViewClient, so the app's own link routing decides what starts. follow
 * builds a fresh MainActivity and returns the intent its routing started; click also works on an
 * activity a test already holds.
 */
package com.example.eastsound;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.example.eastsound.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared by the tests: opens the home page in MainActivity and follows one of its links the way
 * the web view does, returning the intent of the screen that the link starts.
 */
public final class HomePage {

    /** Follows the home page's first link whose href contains the given text. */
    public static Intent follow(String hrefPart) throws Exception {
        // setup runs the whole create-start-resume cycle, so the web view and its client exist
        // before click looks them up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "index.html", hrefPart);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Follows the first link of web/parent/page whose href contains the text, in main's web view. */
    public static void click(MainActivity main, String page, String hrefPart) throws Exception {
        WebView webView = main.findViewById(R.id.webView);
        String href = null;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("web/parent/" + page)) {
            // The \A delimiter makes the Scanner return the whole page as one token; the regex
            // then captures each double-quoted href value in page order.
            Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            while (href == null && m.find()) {
                // The loop stops once href is set, so only the first match counts. Replacing &amp;
                // restores the query separators the page escaped.
                href = m.group(1).contains(hrefPart) ? m.group(1).replace("&amp;", "&") : null;
            }
        }
        // If no link matched, href is still null when it reaches the client.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, href);
    }
}
