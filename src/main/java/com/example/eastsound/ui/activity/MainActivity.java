/*
 * Hosts one web view and routes what its pages ask for. openScreen starts a native screen named by
 * a link, and order sends a payment through a RoadPresenter made on first use. onSuccess or onFail
 * then show an alert whose confirm button opens the user page only after a paid answer. EventBus
 * messages switch the web view to another page or show a network toast, and back steps through web
 * history before leaving the screen.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base2.BaseActivity2;
import com.example.eastsound.bean.AlipayBean;
import com.example.eastsound.bean.MsgEvent;
import com.example.eastsound.bean.WXPayBean;
import com.example.eastsound.mvp.contract.CommonContract;
import com.example.eastsound.mvp.contract.MainContract;
import com.example.eastsound.mvp.presenter.MainPresenter;
import com.example.eastsound.mvp.presenter.RoadPresenter;
import com.example.eastsound.widget.webview.BridgeWebView;
import com.example.eastsound.widget.webview.BridgeWebViewClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: a BridgeWebView that shows the "url" extra, else the home page, whose
 * eastsound://open/ScreenName?extra=value links open the native screens and whose
 * eastsound://pay/alipay or eastsound://pay/wxpay links order a membership.
 */
public class MainActivity extends BaseActivity2<MainPresenter> implements MainContract.View, CommonContract.View, DialogInterface.OnClickListener {
    public static final String HOME_URL = "file:///android_asset/web/parent/index.html";
    /** Link parameters that the screens read as int extras; the others go as strings. */
    private static final List<String> INT_EXTRAS = Arrays.asList("id", "level_id");

    BridgeWebView mWebView;

    RoadPresenter roadPresenter;
    /**
     * Created and attached on first use only; onDestroy detaches it only if it exists.
     */
    public RoadPresenter getRoadPresenter() {
        if (roadPresenter == null) {
            roadPresenter = new RoadPresenter(this, ApiEngine.getInstance());
            roadPresenter.attachView(this);
        }
        return roadPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mWebView = findViewById(R.id.webView);
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setAllowFileAccess(true);
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView));
        String url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty is true for both null and "", so a missing or blank extra opens
        // HOME_URL.
        mWebView.loadUrl(TextUtils.isEmpty(url) ? HOME_URL : url);
    }

    @Override
    protected MainPresenter onCreatePresenter() {
        return new MainPresenter(this);
    }

    /**
     * Starts the screen of ui.activity that the link's last path segment names.
     */
    public void openScreen(Uri uri) {
        Intent intent = new Intent();
        intent.setClassName(this, getPackageName() + ".ui.activity." + uri.getLastPathSegment());
        // getQueryParameterNames is a set and getQueryParameter returns the first value, so a
        // repeated key gives one extra holding its first value.
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (INT_EXTRAS.contains(key)) {
                // Integer.parseInt throws NumberFormatException when the value is not a decimal
                // int, such as id=abc or an empty id=.
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        startActivity(intent);
    }

    /**
     * Orders a membership the way the link's last path segment names (alipay or wxpay), with the
     * link's query parameters as the order's fields.
     */
    public void order(Uri uri) {
        Map<String, String> map = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            map.put(key, uri.getQueryParameter(key));
        }
        // Any last segment other than exactly "wxpay", even a missing one, takes the Alipay
        // branch.
        if ("wxpay".equals(uri.getLastPathSegment())) {
            getRoadPresenter().doWxpay(map, 2);
        } else {
            getRoadPresenter().doAliPay(map, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the web view's history; only when there is no earlier page
        // does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed first; super.onDestroy then hides the dialog, stops the
        // recorder, frees the engine and unregisters from EventBus.
        mWebView.destroy();
        if (roadPresenter != null) {
            roadPresenter.detachView();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadEventBus(MsgEvent userEvent) {
        // A switch on a null String throws NullPointerException, so every posted event needs a
        // name; unknown names fall to default and do nothing.
        switch (userEvent.getName()) {
            case "toMember":
                mWebView.loadUrl("file:///android_asset/web/parent/membership.html");
                break;
            case "toReport":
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

    /**
     * doAliPay hands every answer here, so its errCode tells a paid order; doWxpay only paid ones.
     */
    @Override
    public void onSuccess(Object result, int type) {
        // Trace: an AlipayBean with errCode "0" sets the flag, and its confirm button loads
        // user.html; errCode "1" or null clears the flag, so the alert just closes. The type
        // argument is not read; the result's class picks the branch.
        if (result instanceof AlipayBean) {
            isAlipayOk = TextUtils.equals(((AlipayBean) result).getErrCode(), "0");
            showAlert(this, ((AlipayBean) result).getMsg(), this);
        } else {
            isAlipayOk = true;
            showAlert(this, ((WXPayBean) result).getMsg(), this);
        }
    }

    @Override
    public void onFail(String msg, int type) {
        // Any failure clears the flag, so a paid answer from an earlier order does not carry over
        // to this alert's confirm.
        isAlipayOk = false;
        showAlert(this, msg, this);
    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }

    /**
     * only alert message and confirm button
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnClickListener onClickListener) {
        // Only the positive button gets the listener; closing the dialog with back reaches no
        // onClick, so the user page is not loaded.
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.confirm, onClickListener).show();
    }

    /**
     * Holds the outcome of the last payment answer from either payment method; onClick reads it
     * when the alert is confirmed.
     */
    private boolean isAlipayOk = false;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The user page loads only once isAlipayOk is true; otherwise the click does nothing.
        if (isAlipayOk) {
            mWebView.loadUrl("file:///android_asset/web/parent/user.html");
        }
    }
}
