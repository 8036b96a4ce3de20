package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.example.eastsound.R;
import com.example.eastsound.base2.BaseActivity2;
import com.example.eastsound.bean.MsgEvent;
import com.example.eastsound.mvp.contract.MainContract;
import com.example.eastsound.mvp.presenter.MainPresenter;
import com.example.eastsound.widget.webview.BridgeWebView;
import com.example.eastsound.widget.webview.BridgeWebViewClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen: a BridgeWebView that shows the "url" extra, else the home page, whose
 * eastsound://open/ScreenName?extra=value links open the native screens.
 */
public class MainActivity extends BaseActivity2<MainPresenter> implements MainContract.View {
    public static final String HOME_URL = "file:///android_asset/web/parent/index.html";
    /** Link parameters that the screens read as int extras; the others go as strings. */
    private static final List<String> INT_EXTRAS = Arrays.asList("id", "level_id");

    BridgeWebView mWebView;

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
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            if (INT_EXTRAS.contains(key)) {
                intent.putExtra(key, Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadEventBus(MsgEvent userEvent) {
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
}
