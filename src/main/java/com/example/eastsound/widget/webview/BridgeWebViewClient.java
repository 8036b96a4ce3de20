/*
 * Intercepts links with the eastsound scheme when the web view sits in MainActivity. Host pay goes
 * to order and any other host goes to openScreen. Returning true keeps the web view from loading
 * these links, while all other links return false and load normally.
 */
package com.example.eastsound.widget.webview;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.eastsound.ui.activity.MainActivity;

/**
 * Hands a page's eastsound:// link to MainActivity, which opens the native screen it names
 * (eastsound://open/...) or orders a membership (eastsound://pay/...); every other link loads in
 * the web view.
 */
public class BridgeWebViewClient extends WebViewClient {
    public static final String SCHEME = "eastsound";

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // In any other activity an eastsound link isn't intercepted, and the web view tries to
        // load it.
        if (SCHEME.equals(uri.getScheme()) && mWebView.getContext() instanceof MainActivity) {
            if ("pay".equals(uri.getHost())) {
                ((MainActivity) mWebView.getContext()).order(uri);
            } else {
                ((MainActivity) mWebView.getContext()).openScreen(uri);
            }
            return true;
        }
        return false;
    }
}
