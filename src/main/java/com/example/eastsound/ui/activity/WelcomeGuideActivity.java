/*
 * Shows a four-page welcome guide in a banner, then sends the user on to MainActivity. The page
 * views are inflated inside an Observable run through RxSchedulers.switchThread. The subscriber
 * gives them to the banner and only then registers this activity as its page listener. Settling on
 * the last page, or any pause of the activity, stores first_time_open as true and finishes. The
 * subscription is disposed in onDestroy.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.eastsound.R;
import com.example.eastsound.base2.BaseActivity2;
import com.example.eastsound.mvp.contract.WelcomeGuideContract;
import com.example.eastsound.mvp.presenter.WelcomeGuidePresenter;
import com.example.eastsound.rx.RxSchedulers;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.widget.bannerview.BGABanner;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity2<WelcomeGuidePresenter> implements ViewPager.OnPageChangeListener, WelcomeGuideContract.View {

    @BindView(R.id.banner_guide_content)
    BGABanner mBannerGuideContent;

    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        ButterKnife.bind(this);
        initGuide();
    }

    @Override
    protected WelcomeGuidePresenter onCreatePresenter() {
        return new WelcomeGuidePresenter(this);
    }

    /**
     * 初始化指导页
     */
    private void initGuide() {
        // Emits the four views once, with no onComplete; the Disposable is kept so onDestroy can
        // cancel delivery.
        mDisposable = Observable.create((ObservableEmitter<List<View>> emitter) -> {
            List<View> views = new ArrayList<>();
            views.add(View.inflate(WelcomeGuideActivity.this, R.layout.welcome_guide_step_one, null));
            views.add(View.inflate(WelcomeGuideActivity.this, R.layout.welcome_guide_step_two, null));
            views.add(View.inflate(WelcomeGuideActivity.this, R.layout.welcome_guide_step_three, null));
            views.add(View.inflate(WelcomeGuideActivity.this, R.layout.welcome_guide_step_four, null));
            emitter.onNext(views);
        }).compose(RxSchedulers.switchThread()).subscribe(list -> {
            mBannerGuideContent.setData(list);
            mBannerGuideContent.setOnPageChangeListener(this);
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int currentItem = mBannerGuideContent.getCurrentItem();
        // Acts only once scrolling has stopped on the last index: with four pages, currentItem 3.
        if (state == ViewPager.SCROLL_STATE_IDLE && currentItem == mBannerGuideContent.getItemCount() - 1) {
            startActivity(new Intent(this, MainActivity.class));
            //用来判断是否是第一次开启app,true表示不是第一次打开app
            SharedPreferencesUtil.getInstance().put("first_time_open",true);
            finish();
        }
    }

    @Override
    protected void onPause() {
        //用来判断是否是第一次开启app,true表示不是第一次打开app
        SharedPreferencesUtil.getInstance().put("first_time_open",true);
        finish();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null until initGuide runs; disposing stops a list that has not arrived yet from reaching
        // a destroyed banner.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
