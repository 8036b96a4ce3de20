/*
 * Checks the membership order reached from a locked road row. The row's VIP button opens
 * MainActivity on the membership page, then the page's payment links are followed, and the
 * resulting alert's text and confirm behaviour are asserted. BackendStub's member-paid flag
 * decides whether an order succeeds. tearDown resets the flag, so other tests see the unpaid case.
 * order, confirm and message make every order follow the same path: click, wait for a new alert,
 * read it and dismiss it.
 */
package com.example.eastsound;

import static com.example.eastsound.RoadTest.clickRow;
import static com.example.eastsound.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.eastsound.stub.BackendStub;
import com.example.eastsound.ui.activity.MainActivity;
import com.example.eastsound.ui.activity.RoadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The membership order from the VIP dialog of a locked road row. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    /**
     * Every unpaid answer must leave the web view on this URL after the alert is confirmed.
     */
    private static final String PAGE = "file:///android_asset/web/parent/membership.html";

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
    }

    @After
    public void tearDown() {
        // Clears the paid flag that the test turns on, so that state never leaks into another
        // test.
        BackendStub.setMemberPaid(false);
    }

    @Test
    public void orderShowsTheBackendsAnswerAndOnlyAPaidOneOpensTheUserPage() throws Exception {
        RoadActivity road = Robolectric.buildActivity(RoadActivity.class, HomePage.follow("open/RoadActivity")).setup().get();
        RecyclerView list = road.findViewById(R.id.recycle);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Row position 6 shows the VIP dialog rather than starting practice; its tx_vip button
        // starts the screen that is built next.
        clickRow(list, 6).findViewById(R.id.tx_vip).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(road).getNextStartedActivity()).setup().get();
        WebView webView = main.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        AlertDialog unpaid = order(main, "pay/alipay");
        assertEquals("未开通会员：支付未接入", message(unpaid));
        confirm(unpaid);
        assertFalse(unpaid.isShowing());
        // An unpaid answer leaves the web view on the membership page after confirming.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // wxpay's failing answer reaches onFail with its message
        AlertDialog failed = order(main, "pay/wxpay");
        assertEquals("未开通会员：支付未接入", message(failed));
        confirm(failed);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        // the locked row stays locked
        RoadActivity again = Robolectric.buildActivity(RoadActivity.class, HomePage.follow("open/RoadActivity")).setup().get();
        RecyclerView rows = again.findViewById(R.id.recycle);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertTrue(clickRow(rows, 6).findViewById(R.id.tx_vip).isShown());
        assertNull(shadowOf(again).getNextStartedActivity());

        // Only after the flag is set does the same alipay link produce the success message and
        // load user.html on confirm.
        BackendStub.setMemberPaid(true);
        AlertDialog paid = order(main, "pay/alipay");
        assertEquals("操作成功", message(paid));
        confirm(paid);
        assertEquals("file:///android_asset/web/parent/user.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** Follows the membership page's link and returns the alert that shows the answer. */
    private static AlertDialog order(MainActivity main, String link) throws Exception {
        // The dialog from before the click is remembered, so the wait ends only when a new alert
        // appears, not on one left over from an earlier order.
        Dialog before = ShadowDialog.getLatestDialog();
        HomePage.click(main, "membership.html", link);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog alert) {
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler run, including any page load it posts, before
        // the caller reads the web view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog alert) {
        // android.R.id.message is the framework's message view inside the AlertDialog.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }
}
