/*
 * Stores the titled web screen's three views into the activity's fields from a root view and
 * clears them again in unbind. No listeners are set, so unbind only nulls fields.
 */
package com.example.eastsound.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.eastsound.R;
import com.example.eastsound.widget.webview.BridgeWebView;

/**
 * Binds the titled web screen's web view, root view and back button; unbind clears them.
 */
public class WebTitleActivity_ViewBinding implements Unbinder {
  private WebTitleActivity target;

  @UiThread
  public WebTitleActivity_ViewBinding(WebTitleActivity target) {
    // The window's decor view is the search root, so this form needs setContentView to have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebTitleActivity_ViewBinding(WebTitleActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", BridgeWebView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", RelativeLayout.class);
    // Each lookup throws if its id is missing under source or if the view has another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebTitleActivity target = this.target;
    // A second unbind throws, since this.target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mRootView = null;
    target.back = null;
  }
}
