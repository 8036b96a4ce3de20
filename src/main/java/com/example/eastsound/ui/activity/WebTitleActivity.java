/*
 * Hosts a bridge web view under a back button. It loads the address from the "data" extra at
 * creation, or from the "url" extra when a new intent arrives. Back, from the button or the key,
 * steps through web history and finishes only when there is none left. EventBus events switch the
 * view to local asset pages or toast network changes, while presenter callbacks only hide the
 * progress dialog. A failed host lookup while loading is replaced by a local service-interruption
 * page.
 */
package com.example.eastsound.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base2.BaseActivity2;
import com.example.eastsound.bean.MsgEvent;
import com.example.eastsound.mvp.contract.CommonContract;
import com.example.eastsound.mvp.contract.MainContract;
import com.example.eastsound.mvp.presenter.MainPresenter;
import com.example.eastsound.mvp.presenter.RoadPresenter;
import com.example.eastsound.util.ToastUtil;
import com.example.eastsound.widget.webview.BridgeWebView;
import com.example.eastsound.widget.webview.BridgeWebViewClient;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebTitleActivity extends BaseActivity2<MainPresenter> implements MainContract.View, CommonContract.View, DialogInterface.OnClickListener {

    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.webView)
    BridgeWebView mWebView;

    @BindView(R.id.rootView)
    RelativeLayout mRootView;

    @BindView(R.id.back)
    ImageView back;

    RoadPresenter roadPresenter;
    /**
     * Creates and attaches the RoadPresenter on the first call only, so later calls get the same
     * instance. onDestroy detaches it only if it was created.
     */
    public RoadPresenter getRoadPresenter(){
        if (roadPresenter==null){
            roadPresenter = new RoadPresenter(this, ApiEngine.getInstance());
            roadPresenter.attachView(this);
        }
        return roadPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_title);
        ButterKnife.bind(this);

        ImmersionBar.with(WebTitleActivity.this).transparentStatusBar().init();

        back.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack ()){
                    mWebView.goBack ();
                }else {
                    finish ();
                }
            }
        });

        // Settings and the client are installed before the first loadUrl, so that first load
        // already uses them.
        initWebView();
        if (getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("data")))
            mWebView.loadUrl(getIntent().getStringExtra("data"));
    }

    @Override
    protected MainPresenter onCreatePresenter() {
        return new MainPresenter(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches by returning true, so the default key handling never
        // runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, a new intent is read through its "url" extra, not "data". An empty or
        // missing value keeps the current page.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
            mWebView.loadUrl(intent.getStringExtra("url"));
        }
    }

    @Override
    protected void onResume() {
        // Forwarded so the web view pauses and resumes together with the activity.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is removed from its parent before destroy() is called on it.
        mRootView.removeView(mWebView);
        mWebView.destroy();
        EventBus.getDefault().unregister(this);

        if (roadPresenter!=null)
            roadPresenter.detachView();
        super.onDestroy();
    }

    private void initWebView() {
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // The app cache is capped at 8 * 1024 * 1024 = 8388608 bytes and kept in the application's
        // cache directory.
        setting.setAppCacheMaxSize(8 * 1024 * 1024);
        setting.setAllowFileAccess(true);
        setting.setAppCacheEnabled(true);
        setting.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        setting.setDatabaseEnabled(true);
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 断网时显示服务中断页面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only a failed host lookup switches to the offline page; other errors leave
                    // the view after the superclass handling.
                    if (error.getErrorCode() == ERROR_HOST_LOOKUP) {
                        view.loadUrl("file:///android_asset/web/service_interruption.html");
                    }
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread, so it may touch the web view and show toasts directly. Names
     * not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadEventBus(MsgEvent userEvent) {
        Log.e("loadEventBus", "---->" + JSON.toJSONString(userEvent));
        switch (userEvent.getName()) {
            case "toMember":
                mWebView.loadUrl("file:///android_asset/web/parent/membership.html");
                break;
            case "toReport":
                Log.e("loadEventBus", "---->toReport");

                mWebView.loadUrl("file:///android_asset/web/parent/training_report.html");
                break;
            case "toRecord":
                mWebView.loadUrl("file:///android_asset/web/parent/training_record.html");
                break;
            case "NETWORK_CONNECT":
                Toast.makeText(this, "您的网络已恢复", Toast.LENGTH_LONG).show();
                break;
            case "NETWORK_DISCONNECT":
                Toast.makeText(this, "当前信号较差，请移步至信号较好的位置进行训练。", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI so the share SDK can finish its own flows.
        UMShareAPI.get(WebTitleActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(Object result, int type) {
        hideWhiteProgressDialog();
    }

    @Override
    public void onFail(String msg, int type) {
        hideWhiteProgressDialog();
        ToastUtil.showToast(this,msg);
    }

    @Override
    public void showError() {
        hideWhiteProgressDialog();
    }

    @Override
    public void complete() {

    }


    /**
     * A fresh default Configuration is applied on every call, so the returned resources use
     * defaults such as a font scale of 1, whatever the system setting is.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // 使用默认配置，不受系统字体缩放等设置影响
        Configuration config = new Configuration();
        config.setToDefaults();

        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * only alert message and confirm button
     *
     * @param ctx
     * @param info
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnClickListener onClickListener) {
        // Builds the same dialog with no dismiss listener.
        showAlert(ctx, info, null, onClickListener);
    }

    /**
     * set alert, ok button listener with alert and do something dismiss and
     * click.
     *
     * @param ctx
     * @param info
     *
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss,
                                  DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.confirm, onClickListener).setOnDismissListener(onDismiss).show();
    }

    /**
     * Read only in onClick. While it is false, the confirm button just closes the dialog.
     */
    private boolean isAlipayOk = false;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (isAlipayOk) {
            mWebView.loadUrl("file:///android_asset/web/parent/user.html");
        }
    }
}
