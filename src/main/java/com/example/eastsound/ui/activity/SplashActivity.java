/*
 * Asks for audio recording and storage permissions at launch. Once they are granted, it starts
 * NetworkStateService and, after a two-second delay, opens either WelcomeGuideActivity or
 * MainActivity depending on the stored first_time_open flag. If permission is refused, only a
 * toast is shown and the splash screen stays. onDestroy disposes whichever timer is still pending,
 * so a closed splash does not start the next screen.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.example.eastsound.R;
import com.example.eastsound.base2.BaseActivity2;
import com.example.eastsound.mvp.contract.SplashContract;
import com.example.eastsound.mvp.presenter.SplashPresenter;
import com.example.eastsound.service.NetworkStateService;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity2<SplashPresenter> implements SplashContract.View {

    private Disposable mFirstTimeOpenDisposable;
    private Disposable mNotFirstTimeOpenDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        initPermissions();
    }

    private void initPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one combined result for the three permissions, and granted is true
        // only when all of them are allowed.
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
                .subscribe(granted -> {
                    if (granted) {
                        //获取是否第一次打开，判断是否走引导页
                        boolean firstTimeOpen = SharedPreferencesUtil.getInstance().getBoolean("first_time_open");
                        // A false first_time_open leads to the guide screen and a true one leads
                        // to MainActivity. Both branches start the network service first.
                        if (!firstTimeOpen) {
                            //启动网络服务
                            startService(new Intent(this, NetworkStateService.class));
                            firstTimeOpen();
                        } else {
                            startService(new Intent(this, NetworkStateService.class));
                            notFirstTimeOpen();
                        }
                    } else {
                        // Oups permission denied
                        ToastUtil.showToast(SplashActivity.this, "拒绝权限，app将无法运行");
                    }
                });
    }

    @Override
    protected SplashPresenter onCreatePresenter() {
        return new SplashPresenter(this);
    }

    /**
     * 为第一次打开的用户开启引导页，不是为第一次打开的用户开启首页，利用rxjava的timer计时器实现
     * 与Handler的postDelayed类似
     */
    private void firstTimeOpen() {
        // The timer fires once after 2000 ms on a background scheduler. observeOn moves delivery
        // to the main thread, where startActivity and finish must run.
        mFirstTimeOpenDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    startActivity(new Intent(this, WelcomeGuideActivity.class));
                    finish();
                });
    }

    private void notFirstTimeOpen() {
        mNotFirstTimeOpenDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        // Each pending timer is disposed only if it has not fired or been disposed yet, and the
        // field is then cleared. Disposing after onDestroy keeps a late tick from opening a
        // screen.
        if (mFirstTimeOpenDisposable != null) {
            if (!mFirstTimeOpenDisposable.isDisposed()) {
                mFirstTimeOpenDisposable.dispose();
                mFirstTimeOpenDisposable = null;
            }
        }
        if (mNotFirstTimeOpenDisposable != null) {
            if (!mNotFirstTimeOpenDisposable.isDisposed()) {
                mNotFirstTimeOpenDisposable.dispose();
                mNotFirstTimeOpenDisposable = null;
            }
        }
        super.onDestroy();
    }
}
