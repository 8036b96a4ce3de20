/*
 * Opens SyllablePracticeActivity the way the syllable road does, with "id" and "level_id" extras,
 * against the test backend, and reads its adapter, views and fields directly. The long test walks
 * the four cards in order: the syllable card, the word card with its video, demonstration, two
 * recordings and playback, and finally the closing card's report and next buttons. The second test
 * hands a ready speech result to doSubmitVo and checks what reaches the report. Recording uses
 * ShadowAudioRecord fed with a generated tone, and each click is followed by waitFor so the main
 * looper handles what the click posted. The backend keeps state, so later steps rely on earlier
 * ones, such as the learned mark and the report id.
 */
package com.example.eastsound.ui.activity;

import static com.example.eastsound.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.TestBackend;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.CustomSyllableDetailBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Syllable practice, opened the way the syllable road opens a free row. */
@RunWith(RobolectricTestRunner.class)
public class SyllablePracticeTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
    }

    @Test
    public void practisesASyllable() throws Exception {
        // a parent's example for 阿姨, so its demonstration passes a record_url
        new OkHttpClient().newCall(new Request.Builder().url(TestBackend.ensureStarted().getUrl()
                + "api/train/submitExample?vocabulary_id=1&record_url=example.mp3").build()).execute().close();
        SyllablePracticeActivity a = open();
        List<CustomSyllableDetailBean> cards = a.mAdapter.getData();
        // The expected layout is item type 1 for the syllable card, then two word cards, then item
        // type 3 for the closing card.
        assertEquals(4, cards.size());
        assertEquals(1, cards.get(0).getItemType());
        assertEquals("ā yí", cards.get(1).getListVoBean().getPinyin_name());
        assertEquals("shā fā", cards.get(2).getListVoBean().getPinyin_name());
        assertEquals(3, cards.get(3).getItemType());

        // syllable card: it flips to its tips, has no video yet; finishing needs a recording
        a.mAdapter.getViewByPosition(0, R.id.easyFlipView).performClick();
        assertEquals(View.VISIBLE, a.mAdapter.getViewByPosition(0, R.id.syllable_tips).getVisibility());
        click(a, a.mButtonVideo);
        assertEquals("教程正在赶来...", ShadowToast.getTextOfLatestToast());
        // Finishing before any recording only shows a toast and opens nothing.
        a.mToolBar.getMenu().performIdentifierAction(R.id.finish_training, 0);
        assertEquals("您还没有训练哦~", ShadowToast.getTextOfLatestToast());
        click(a, a.mButtonToBeLearned);
        waitFor(() -> a.mButtonToBeLearned.getText().toString().equals("已学"));
        // A second screen opened after the mark shows the learned label, so the mark outlives the
        // first screen. "again" is kept for the closing-card checks below.
        SyllablePracticeActivity again = open();
        assertEquals("已学", again.mButtonToBeLearned.getText().toString());

        // word card 阿姨: video and the parent's demonstration
        a.mRecyclerView.smoothScrollToPosition(1);
        // currentPosition changes as the scroll runs, so the test waits for it rather than reading
        // it right after the scroll call.
        waitFor(() -> a.currentPosition == 1);
        click(a, a.findViewById(R.id.button_video1));
        assertEquals("https://video.example/syllable/ayi.mp4", a.video_player.jzDataSource.getCurrentUrl());
        click(a, a.ic_close);
        assertEquals(View.GONE, a.rl_video.getVisibility());
        a.mAdapter.getViewByPosition(1, R.id.btn_demonstration_record).performClick();
        // getNextStartedActivity consumes the intent, so the later nextStarted calls see only
        // activities started after this one.
        Intent demo = shadowOf(a).getNextStartedActivity();
        assertEquals(ParentDemonstrationActivity.class.getName(), demo.getComponent().getClassName());
        assertEquals("阿姨", ((ClassifyDetalBean.DataBean.ListVoBean) demo.getSerializableExtra("data")).getVoca_name());
        assertEquals("example.mp3", demo.getStringExtra("record_url"));

        // two recordings: each is scored on the card and uploaded into one report
        record(a);
        // The first upload creates the report, and the second upload must reuse this id, which is
        // why the report ends up holding two entries.
        String report = a.report_train_id;
        assertNotNull(report);
        assertEquals("100%", ((TextView) a.mAdapter.getViewByPosition(1, R.id.percent)).getText().toString());
        assertEquals("非常棒！", ((TextView) a.mAdapter.getViewByPosition(1, R.id.tv_res)).getText().toString());
        // writeObject throws NotSerializableException if anything reachable from the scored card
        // cannot be serialized, so this line fails the test in that case.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(cards.get(1)); // a scored card serializes
        record(a);
        assertEquals(2, TestBackend.ensureStarted().getReport(report).size());

        // playback of the returned recording
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener and media info are set before the click, so the player that playback
        // creates is captured and prepares with a 1000 ms duration and no delay.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(a, a.mButtonPlayback);
        // the screen adds the scheme and the extension that the speech SDK's URLs leave out
        String played = "http://" + cards.get(1).getListVoBean().getRecord_url() + ".mp3";
        assertEquals(DataSource.toDataSource(played), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        a.mToolBar.getMenu().performIdentifierAction(R.id.finish_training, 0);
        // Finishing after recordings is expected to open MainActivity on the training record
        // details page for this report.
        assertEquals("file:///android_asset/web/parent/training_record_details.html?report_train_id=" + report,
                nextStarted(a, MainActivity.class).getStringExtra("url"));

        // closing card: the report, the next syllable at the same level
        again.mRecyclerView.smoothScrollToPosition(3);
        waitFor(() -> again.currentPosition == 3);
        click(again, again.mAdapter.getViewByPosition(3, R.id.btn_view));
        assertEquals("file:///android_asset/web/parent/training_report.html", nextStarted(again, MainActivity.class).getStringExtra("url"));
        SyllablePracticeActivity third = open(2);
        third.mRecyclerView.smoothScrollToPosition(3);
        waitFor(() -> third.currentPosition == 3);
        click(third, third.mAdapter.getViewByPosition(3, R.id.btn_next));
        Intent next = nextStarted(third, SyllablePracticeActivity.class);
        assertEquals(2, next.getIntExtra("id", 0));
        assertEquals(2, next.getIntExtra("level_id", 0));
    }

    @Test
    public void uploadSendsEachCharactersScoreWithItsCharacterId() throws Exception {
        SyllablePracticeActivity a = open();
        a.mRecyclerView.smoothScrollToPosition(1);
        waitFor(() -> a.currentPosition == 1);
        // doSubmitVo is called directly here, so the position that a recording would have set is
        // set by hand.
        a.recordPosition = 1; // as recording on this card sets it
        // Three details are sent: 阿 with a phone list, 姨 without one, and 呀, which the expected
        // upload gives single_id 0. The wavetime of 2750 ms is expected back as voice_long "2",
        // which is whole seconds rounded down.
        a.sdkJson = new JSONObject("{audioUrl: 'x', result: {wavetime: 2750, overall: 50, info: {volume: 70}, details: ["
                + "{char: 'a', tone: '1', score: 80, chn_char: '阿', phone: [{vowel: 'a', score: 80}]},"
                + "{char: 'yi', tone: '2', score: 20, chn_char: '姨'}, {char: 'ya', tone: '5', score: 0, chn_char: '呀'}]}}");
        a.doSubmitVo();
        waitFor(() -> a.report_train_id != null);
        Map<?, ?> sent = (Map<?, ?>) TestBackend.ensureStarted().getReport(a.report_train_id).get(0);
        assertEquals("2", sent.get("voice_long"));
        // Inside each expected entry the keys are alphabetical. Character scores are sent as
        // strings and phone scores as numbers, and list_phone appears only where the detail had a
        // phone array.
        assertEquals("[{\"characters\":\"阿\",\"list_phone\":[{\"score\":80,\"vowel\":\"a\"}],\"score\":\"80\",\"single_id\":11,\"spell\":\"a\",\"tone\":\"1\"},"
                + "{\"characters\":\"姨\",\"score\":\"20\",\"single_id\":12,\"spell\":\"yi\",\"tone\":\"2\"},"
                + "{\"characters\":\"呀\",\"score\":\"0\",\"single_id\":0,\"spell\":\"ya\",\"tone\":\"5\"}]", sent.get("detail_score"));

        // a result without details still scores its card, in grey letters
        a.mAdapter.getData().get(1).setSdkJson(new JSONObject("{result: {overall: 90}}"));
        a.mAdapter.notifyItemChanged(1);
        waitFor(() -> "非常棒！".equals(((TextView) a.mAdapter.getViewByPosition(1, R.id.tv_res)).getText().toString()));
    }

    /** Opens syllable 1 with the extras the road sends and waits for its cards. */
    private static SyllablePracticeActivity open() {
        // Level 1 is the level most steps use.
        return open(1);
    }

    private static SyllablePracticeActivity open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyllablePracticeActivity.class)
                .putExtra("id", 1).putExtra("level_id", level);
        SyllablePracticeActivity a = Robolectric.buildActivity(SyllablePracticeActivity.class, intent).setup().get();
        // The adapter is awaited rather than read right after setup, so open returns only once the
        // screen has filled it.
        waitFor(() -> a.mAdapter != null);
        return a;
    }

    /** Records one second of a loud tone on the current card and waits for its upload. */
    private static void record(SyllablePracticeActivity a) {
        // Counts the bytes handed out across every read of every recorder made during this call,
        // so the total stops at 32000.
        AtomicInteger fed = new AtomicInteger();
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                // Each read gives at most what is left of the 32000 bytes, rounded down to an even
                // count so no 16-bit sample is split; after all 32000 have gone out, reads return
                // 0.
                int n = Math.min(size, 32000 - fed.get()) & ~1;
                for (int i = 0; i < n; i += 2) {
                    // (fed + i) / 2 is the sample index. At 16000 samples a second, 32000 bytes
                    // are 16000 samples, which is one second of a 440 Hz sine at amplitude 8000.
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (fed.get() + i) / 2 / 16000));
                    // The low byte is written first and the high byte second, which is
                    // little-endian 16-bit PCM.
                    buf[off + i] = (byte) s;
                    buf[off + i + 1] = (byte) (s >> 8);
                }
                fed.addAndGet(n);
                return n;
            }
        });
        click(a, a.mButtonRecord);
        // Waits until the whole second has been read and the record button no longer shows its
        // idle label, so the second click stops a recording that is running.
        waitFor(() -> fed.get() == 32000 && !a.mButtonRecord.getText().toString().equals(a.getString(R.string.record)));
        click(a, a.mButtonRecord);
        // the upload's answer puts the returned record_url on the card
        waitFor(() -> a.sdkJson.optString("audioUrl").equals(
                String.valueOf(a.mAdapter.getData().get(a.currentPosition).getListVoBean().getRecord_url())));
    }

    private static void click(SyllablePracticeActivity a, View view) {
        view.performClick();
        // waitFor is given a condition that is already true and used for its pass over the main
        // looper, so work posted by the click runs before the next step.
        waitFor(() -> true);
    }

    private static Intent nextStarted(SyllablePracticeActivity a, Class<?> screen) {
        // peekNextStartedActivity leaves the intent in place, so waiting does not consume it;
        // getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper (with its frames) until the condition holds; 10 s at most. */
}
