/*
 * Exercises the two road screens reached from the home page against the stub backend. It checks
 * the rendered row sequence, which rows start practice and which show the VIP dialog, and how the
 * next-page request behaves when the backend is briefly stopped. Page-loading outcomes are seen
 * through log lines under the "veber" tag, not only through the rows. clickRow is also used by
 * MembershipTest, so its behaviour is relied on outside this class.
 */
package com.example.eastsound;

import static com.example.eastsound.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.eastsound.bean.SyllableBean;
import com.example.eastsound.ui.activity.RoadActivity;
import com.example.eastsound.ui.activity.VocabularyRoadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** Syllable road and vocabulary road. */
@RunWith(RobolectricTestRunner.class)
public class RoadTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void syllableRoadPagesOpensFreeRowsAndOffersVipForLockedOnes() throws Exception {
        RoadActivity road = Robolectric.buildActivity(RoadActivity.class, HomePage.follow("open/RoadActivity")).setup().get();
        RecyclerView list = road.findViewById(R.id.recycle);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Each level gets a header row followed by its row ids; the first page holds four rows for
        // each of two levels.
        assertEquals("H第一级 1 2 3 4 H第二级 5 6 7 8", rows(list));

        clickRow(list, 1);
        Intent practice = shadowOf(road).getNextStartedActivity();
        assertEquals("com.example.eastsound.ui.activity.SyllablePracticeActivity", practice.getComponent().getClassName());
        // Position 1 is the first row after the first header, id 1 on level 1, so both extras are
        // 1.
        assertEquals(1, practice.getIntExtra("id", 0));
        assertEquals(1, practice.getIntExtra("level_id", 0));

        // the end of the list asks for page 2, which fails and is asked again, empty, ending loading
        failNextPage(list);
        list.scrollToPosition(9);
        // The retry after the failed request logs an empty returned list, and that log line marks
        // the end of loading.
        waitFor(() -> ShadowLog.getLogsForTag("veber").stream().anyMatch(l -> l.msg.equals("return list--->[]")));
        // The sleep and idle give any further request time to run. The count of exactly one then
        // shows that no second empty page was fetched and that the rows are unchanged.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("veber").stream().filter(l -> l.msg.equals("return list--->[]")).count());
        assertEquals("H第一级 1 2 3 4 H第二级 5 6 7 8", rows(list));

        road.findViewById(R.id.im_rule).performClick();
        // The rule button's dialog is the latest one shown, and its confirm button must dismiss
        // it.
        Dialog rule = ShadowDialog.getLatestDialog();
        rule.findViewById(R.id.tx_confirm).performClick();
        assertFalse(rule.isShowing());

        // Row 6's first dialog is closed through its close button. A second click shows a new
        // dialog, whose consult button starts WebTitleActivity and finishes the road screen.
        Dialog vip = clickRow(list, 6);
        vip.findViewById(R.id.close).performClick();
        assertFalse(vip.isShowing());
        clickRow(list, 6).findViewById(R.id.tx_zixun).performClick();
        assertEquals("com.example.eastsound.ui.activity.WebTitleActivity", shadowOf(road).getNextStartedActivity().getComponent().getClassName());
        assertTrue(road.isFinishing());

        // the next page's first row gets a header only when its level differs from the last row's
        assertEquals(Arrays.asList(null, "yes", null), Arrays.asList(road.handleRoadData(Arrays.asList(row(2), row(3)))
                .stream().map(SyllableBean.DataBean.ResultBean::getIs_header).toArray()));
    }

    @Test
    public void vocabularyRoadPadsItsShortPageAndOpensPracticeOrMembership() throws Exception {
        VocabularyRoadActivity road = Robolectric.buildActivity(VocabularyRoadActivity.class, HomePage.follow("VocabularyRoadActivity")).setup().get();
        RecyclerView list = road.findViewById(R.id.recycle);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The vocabulary page has fewer rows than the list shows, so it is padded with rows marked
        // is_null, drawn here as underscores.
        assertEquals("H第一级 1 2 H第二级 3 4 _ _ _ _", rows(list));
        failNextPage(list);
        list.scrollToPosition(9);
        waitFor(() -> ShadowLog.getLogsForTag("veber").stream().anyMatch(l -> l.msg.equals("return list--->[]")));

        clickRow(list, 1);
        Intent practice = shadowOf(road).getNextStartedActivity();
        assertEquals("com.example.eastsound.ui.activity.VocabularyPracticeActivity", practice.getComponent().getClassName());
        assertEquals(1, practice.getIntExtra("id", 0));
        assertEquals(1, practice.getIntExtra("level_id", 0));

        // Position 4 is the row with id 3 on the second level; its VIP button starts a screen
        // whose url extra is the membership page.
        clickRow(list, 4).findViewById(R.id.tx_vip).performClick();
        Intent membership = shadowOf(road).getNextStartedActivity();
        assertEquals("file:///android_asset/web/parent/membership.html", membership.getStringExtra("url"));
    }

    /**
     * A bare row with only its level set, used to feed handleRoadData directly.
     */
    private static SyllableBean.DataBean.ResultBean row(int level) {
        SyllableBean.DataBean.ResultBean row = new SyllableBean.DataBean.ResultBean();
        row.setLevel_id(level);
        return row;
    }

    /** The rows as text: "H" and the level name for a header, "_" for padding, else the id. */
    static String rows(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // fastjson turns each row into a JSONObject, so header, padding and id can be read by
            // property name whatever bean the adapter holds. is_header is checked before is_null.
            JSONObject r = (JSONObject) JSON.toJSON(row);
            s.append(' ').append("yes".equals(r.get("is_header")) ? "H" + r.get("level_name") : "yes".equals(r.get("is_null")) ? "_" : r.get("id"));
        }
        return s.toString().trim();
    }

    /** Reaches the end of the list while the backend is down, then brings it back and drags back to the first rows. */
    static void failNextPage(RecyclerView list) throws Exception {
        // With the stub down, scrolling to position 9 starts the next-page request and it fails.
        // The sleep between the two idles lets the failed request's answer post back to the main
        // looper.
        TestBackend.stop();
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The stub is restarted on the same port before the list moves again, so later requests
        // reach it.
        TestBackend.ensureStarted();
        list.scrollBy(0, 10000);
        // The idle runs the layout pass from the scroll and anything that pass posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row's button; returns the dialog shown last. */
    static Dialog clickRow(RecyclerView list, int position) {
        // Scrolling first and then idling runs the layout pass that binds the row; without it,
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // R.id.alpha is the view in each row that takes the click. The return value is whatever
        // dialog was shown last, which is an older one if this click opened none.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.alpha).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
