/*
 * A WebView subclass with only the inflation constructor, so layouts can declare it; it sets no
 * client itself.
 */
package com.example.eastsound.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view; its BridgeWebViewClient hands the pages' app links to the screen.
 */
public class BridgeWebView extends WebView {

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
