/*
 * Drives WebTitleActivity through Robolectric in one ordered test. It starts the activity with a
 * "data" extra, sends it new intents, feeds a main-frame load error into the WebViewClient it
 * installed, posts a network event on the default EventBus, and then steps back with its back
 * button and the back key. ShadowWebView loads nothing, so the test builds history by hand with
 * pushEntryToHistory and reads each step through getLastLoadedUrl or getUrl. Every step relies on
 * the state the earlier steps left behind.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.eastsound.bean.MsgEvent;
import com.example.eastsound.ui.activity.WebTitleActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The titled web page. */
@RunWith(RobolectricTestRunner.class)
public class WebTitleTest {

    @Test
    public void showsItsPageStepsBackAndTellsNetworkChanges() {
        String page = "https://landing.example/pages/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebTitleActivity.class).putExtra("data", page);
        ActivityController<WebTitleActivity> controller = Robolectric.buildActivity(WebTitleActivity.class, intent).setup();
        WebTitleActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        // a new intent shows its url; one without a url leaves the page shown
        String home = "file:///android_asset/web/parent/index.html";
        controller.newIntent(new Intent().putExtra("url", home));
        // The empty intent comes second, so the assertion shows that an intent without a url does
        // not replace the url the first one loaded.
        controller.newIntent(new Intent());
        assertEquals(home, shadowOf(webView).getLastLoadedUrl());
        // The shadow's history is built explicitly, and this entry is where the back button should
        // later return.
        shadowOf(webView).pushEntryToHistory(page);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Reports a failure on the main frame with a host-lookup code; the test expects the
        // activity to answer by loading the bundled interruption page.
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(page);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "host";
            }
        });
        assertEquals("file:///android_asset/web/service_interruption.html", shadowOf(webView).getLastLoadedUrl());
        // Pushing the interruption page puts it on top, with the original page one step behind it
        // for the back button.
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());

        EventBus.getDefault().post(new MsgEvent("NETWORK_DISCONNECT"));
        // The toast is read only after the main looper has run its pending work, so the event's
        // effect has landed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前信号较差，请移步至信号较好的位置进行训练。", ShadowToast.getTextOfLatestToast());

        // The back button is expected to go back one page without finishing; the back key
        // afterwards is expected to finish the activity.
        activity.findViewById(R.id.back).performClick();
        assertEquals(page, webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
