/*
 * Drives the app under Robolectric as a phone would. It starts TestBackend and grants the audio
 * and storage permissions. It then builds each screen from the launcher intent onward, prints its
 * visible text, and follows whatever activity that screen starts next. The chain ends at
 * MainActivity, whose home page links are then opened one by one, each screen printed and then
 * destroyed.
 */
package com.example.eastsound;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.eastsound.ui.activity.MainActivity;
import com.example.eastsound.ui.activity.WelcomeGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start (not part of the test suite; see the README): starts the backend stand-in and
 * the launcher activity as a phone would, accepts the permissions, and prints what each screen it
 * reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + TestBackend.ensureStarted().getUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the first screen is built, so the screens' permission checks already find
        // them held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // setup runs the activity through create, start and resume, using the intent the
            // previous screen started.
            Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            show(screen);
            if (screen instanceof WelcomeGuideActivity) {
                ViewPager banner = screen.findViewById(R.id.banner_guide_content);
                // Jumping straight to the last page and then reporting the idle scroll state acts
                // as a finished swipe to the end of the guide.
                banner.setCurrentItem(banner.getAdapter().getCount() - 1, false);
                ((WelcomeGuideActivity) screen).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            }
            // MainActivity ends the chain; any other screen blocks here until it starts the next
            // activity.
            next = screen instanceof MainActivity ? null : waitForNextScreen(screen);
            if (screen instanceof MainActivity) {
                openEachLink((MainActivity) screen);
            }
        }
    }

    /** Opens each screen that the home page links to, as a tap on the link would. */
    private static void openEachLink(MainActivity main) throws Exception {
        String page;
        try (InputStream in = main.getAssets().open("web/parent/index.html")) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Only links written exactly as an a tag with a lone href and plain text match. Group 1 is
        // the target and group 2 the label.
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(page);
        while (link.find()) {
            System.out.println("-> home page link: " + link.group(2));
            HomePage.click(main, "index.html", link.group(1));
            // If the click started no activity, this is null and classOf fails.
            Intent intent = shadowOf(main).getNextStartedActivity();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(classOf(intent), intent).setup();
            // Twenty rounds of a 100 ms sleep and an idle of the main looper, about 2 s in all,
            // let the new screen's posted work run before the screen is printed.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show(screen.get());
            screen.pause().stop().destroy();
        }
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent waitForNextScreen(Activity screen) {
        // A one-element array is used because the lambda can only assign through a captured final
        // reference.
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "   ");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree. The indent never
        // grows, so the output is flat.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println(indent + "page: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
