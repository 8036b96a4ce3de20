/*
 * Covers app start-up with RxJava's schedulers replaced. The computation scheduler becomes a
 * TestScheduler that the test advances by hand, so the splash delay passes at once, and io work
 * runs on the calling thread. Tests cover the first-run path through the welcome guide, a denied
 * permission, MainActivity's choice of URL, and the network state toasts. The hooks are set in
 * setUp and reset in tearDown, so other test classes keep the real schedulers.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.example.eastsound.service.NetworkStateService;
import com.example.eastsound.ui.activity.MainActivity;
import com.example.eastsound.ui.activity.SplashActivity;
import com.example.eastsound.ui.activity.WelcomeGuideActivity;
import com.example.eastsound.util.SharedPreferencesUtil;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Splash, welcome guide, main screen, network notice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Returned for every computation scheduler the app asks for, so its timers wait until
     * advanceTimeBy is called.
     */
    private final TestScheduler timer = new TestScheduler();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
        // Trampoline runs io work synchronously on the subscribing thread, so its results are in
        // place without waiting.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Removes both scheduler hooks, so the TestScheduler is not left in place for later tests.
        RxJavaPlugins.reset();
    }

    /**
     * Builds the splash screen, checks that it started NetworkStateService, then moves the fake
     * clock two seconds ahead and idles the looper so the delayed navigation runs. It returns the
     * screen the splash started as it finished.
     */
    private Intent splashThenWait() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // getNextStartedService consumes the recorded start, so each splash has to start the
        // service again for the second call in the first test to pass.
        assertEquals(NetworkStateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        timer.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstOpenGoesThroughTheGuideToTheMainScreen() {
        // Granting the three permissions up front lets the splash go on without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent guide = splashThenWait();
        assertEquals(WelcomeGuideActivity.class.getName(), guide.getComponent().getClassName());

        WelcomeGuideActivity activity = Robolectric.buildActivity(WelcomeGuideActivity.class, guide).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager banner = activity.findViewById(R.id.banner_guide_content);
        assertEquals(4, banner.getAdapter().getCount());
        // The guide has four pages. Jumping without animation to index 3, the last, and then
        // reporting the idle scroll state is what hands off to MainActivity.
        banner.setCurrentItem(3, false);
        activity.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Finishing the guide stores first_time_open, which is why the second splash goes straight
        // to MainActivity.
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("first_time_open"));

        assertEquals(MainActivity.class.getName(), splashThenWait().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsToastAndStay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // New int arrays are filled with 0, which is PERMISSION_GRANTED, so only the first
        // requested permission is denied.
        int[] results = new int[request.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // The clock is still advanced, so the assertions below show that the denial, not the
        // timer, decides the outcome.
        timer.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("拒绝权限，app将无法运行", ShadowToast.getTextOfLatestToast());
        // No service start means the denial keeps the splash from starting NetworkStateService.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // The system permission request was the only start; this second read confirms no other
        // screen was opened.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void mainScreenShowsTheUrlExtraElseTheHomePage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a url extra, the web view's first load is MainActivity.HOME_URL.
        assertEquals(MainActivity.HOME_URL, shadowOf((android.webkit.WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
        String page = "file:///android_asset/web/parent/training_report.html";
        // A url extra replaces the home page as the first load.
        MainActivity report = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("url", page)).setup().get();
        assertEquals(page, shadowOf((android.webkit.WebView) report.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void networkChangesAreToldOnTheWebScreens() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity is built first, so a web screen exists when the service reacts to the
        // broadcast. The service is only created, not started.
        Robolectric.buildService(NetworkStateService.class).create();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The broadcast carries no extras, so the toast has to follow the active network info set
        // just above.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前信号较差，请移步至信号较好的位置进行训练。", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast and lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的网络已恢复", ShadowToast.getTextOfLatestToast());
    }
}
