/*
 * Drives the vocabulary practice, parent demonstration and homework practice screens end to end
 * against the stub backend. The recorder is fed synthetic audio through ShadowAudioRecord, and
 * every media source the player gets is recorded. Each recording receives exactly LOUD_BYTES of a
 * 440 Hz tone, optionally silent at the start, and then only zero-length reads. fed tracks
 * progress and is reset when a new AudioRecord appears or a new recording begins. recordAWord ties
 * this together: it records until the full second is read, stops, and waits for the upload's
 * success toast, optionally holding the engine's answer until after a swipe.
 */
package com.example.eastsound;

import static com.example.eastsound.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.ClassifyDetalBean.DataBean.ListVoBean;
import com.example.eastsound.bean.ServerVoDetailBean;
import com.example.eastsound.bean.WorkVoBean;
import com.example.eastsound.ui.activity.MainActivity;
import com.example.eastsound.ui.activity.ParentDemonstrationActivity;
import com.example.eastsound.ui.activity.VocabularyPracticeActivity;
import com.example.eastsound.ui.activity.WorkVocabularyPracticeActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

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
import java.util.Collections;
import java.util.List;

/** Vocabulary practice and parent demonstration, on the backend and engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyPracticeTest {
    private static final int LOUD_BYTES = 32000; // one second of 16 kHz 16-bit audio
    /**
     * Every data source the media player is asked to prepare, in order; the last entry is what the
     * latest playback click played.
     */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Volatile because the audio source's reads may run off the test thread while the test writes
     * and polls these fields.
     */
    private volatile int fed;
    private volatile int silentBytes;
    /**
     * The AudioRecord last given a source; a different instance means a new recording, so fed
     * starts over.
     */
    private AudioRecord recording;
    /** Each recording gets one second (sine, amplitude 8000, silent for its first silentBytes), then nothing. */
    private final ShadowAudioRecord.AudioRecordSource loudSecond = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
            // n is capped at what is left of the second and rounded down to an even count, so no
            // sample is split. Once fed reaches 32000, every read returns 0. Example: size 4097
            // with fed 0 gives 4096.
            int n = Math.min(size, LOUD_BYTES - fed) & ~1;
            for (int i = 0; i < n; i += 2) {
                // The sample index is (fed + i) / 2, a 440 Hz sine at 16000 samples per second;
                // samples are 0 while the byte offset is below silentBytes.
                short s = fed + i < silentBytes ? 0 : (short) (8000 * Math.sin(2 * Math.PI * 440 * (fed + i) / 2 / 16000.0));
                // Samples are written as little-endian 16-bit PCM: low byte first, then high byte.
                buf[off + i] = (byte) s;
                buf[off + i + 1] = (byte) (s >> 8);
            }
            fed += n;
            return n;
        }
    };

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Every source reports a 1000 ms duration, so playback can be prepared without real
            // files.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        ShadowAudioRecord.setSourceProvider(record -> {
            // The provider is asked once per AudioRecord; every recorder gets the same source, so
            // fed alone separates one recording from the next.
            if (record != recording) {
                recording = record;
                fed = 0;
            }
            return loudSecond;
        });
    }

    @Test
    public void vocabularyPracticeScoresUploadsAndMovesOn() throws Exception {
        VocabularyPracticeActivity practice = openClassify(1);
        RecyclerView list = practice.findViewById(R.id.recyclerView);
        // Three items for a two-word classify: the page number reads 1/2, and the third item is
        // the end card whose btn_view and btn_next are used later.
        assertEquals(3, list.getAdapter().getItemCount());
        assertCard(card(list, 1), "西瓜", "xī guā");
        assertCard(card(list, 0), "香蕉", "xiāng jiāo");
        assertEquals("1/2", text(card(list, 0), R.id.page_number));

        // 16000 bytes is the first half second, so only the second syllable is voiced. In xiāng
        // jiāo, indexes 0 to 5 are the first syllable and the space, and 6 onward is jiāo, so
        // exactly the indexes from 6 up must carry one green span.
        silentBytes = LOUD_BYTES / 2; // 香 silent, 蕉 voiced: jiāo alone is green, the space between grey
        recordAWord(practice);
        Spanned pinyin = (Spanned) ((TextView) card(list, 0).findViewById(R.id.syllable)).getText();
        for (int i = 0; i < pinyin.length(); i++) {
            ForegroundColorSpan[] spans = pinyin.getSpans(i, i + 1, ForegroundColorSpan.class);
            assertEquals(i + " of " + pinyin, i >= 6, spans.length == 1
                    && spans[0].getForegroundColor() == practice.getResources().getColor(R.color.p_green));
        }
        silentBytes = 0;
        // A fully voiced second then scores the word, and the upload sets its record_url.
        recordAWord(practice);
        assertEquals("非常棒！", text(card(list, 0), R.id.tv_res));
        String recordUrl = String.valueOf(word(list, 0).getRecord_url());
        click(practice, R.id.button_playback);
        assertEquals(DataSource.toDataSource(practice, Uri.parse("http://" + recordUrl + ".mp3")), played.get(played.size() - 1));

        click(card(list, 0), R.id.demonstration);
        click(card(list, 0), R.id.btn_demonstration_record);
        Intent demonstration = nextStarted(ParentDemonstrationActivity.class);
        assertEquals("香蕉", ((ListVoBean) demonstration.getSerializableExtra("data")).getVoca_name());
        // Writing the intent to a Parcel serialises its Serializable extra and throws if any part
        // cannot be serialised.
        demonstration.writeToParcel(Parcel.obtain(), 0); // a scored word still goes into an intent
        // so do the loaded detail and a character's result with its phones
        ClassifyDetalBean detail = new ClassifyDetalBean();
        detail.setData(new ClassifyDetalBean.DataBean());
        detail.getData().setList_vo(Collections.singletonList(word(list, 0)));
        ServerVoDetailBean character = new ServerVoDetailBean();
        character.setList_phone(Collections.singletonList(new ServerVoDetailBean.ListPhoneBean()));
        // Java serialisation to a throwaway stream fails if the detail bean or a result holding
        // phones is not Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new Object[]{detail, character});

        // a swipe before the score is in: the score and the upload stay with the word recorded
        recordAWord(practice, practice.mHandler, list);
        // Card 1 shows no result, so the held-back answer went to card 0, the word that was
        // recorded.
        assertNotEquals(View.VISIBLE, card(list, 1).findViewById(R.id.tv_res).getVisibility());
        // a result without details still scores its card, in grey letters
        word(list, 1).setSdkJson(new org.json.JSONObject("{result: {overall: 90}}"));
        // Rebinding card 1 after changing its bean is what makes the adapter score it; waitFor
        // then runs whatever the bind posted.
        list.getAdapter().notifyItemChanged(1);
        waitFor(() -> "非常棒！".equals(text(card(list, 1), R.id.tv_res)));

        ((Toolbar) practice.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.finish_training, 0);
        // Finishing training opens MainActivity on the details page; its report_train_id query
        // names a report held by the stub.
        String details = nextStarted(MainActivity.class).getStringExtra("url");
        assertTrue(details, details.matches("file:///android_asset/web/parent/training_record_details.html\\?report_train_id=\\d+"));
        // The id after the first '=' is looked up on the stub; the last entry must be the word
        // scored before the swipe.
        JSONArray report = TestBackend.ensureStarted().getReport(details.substring(details.indexOf('=') + 1));
        assertEquals("香蕉", report.getJSONObject(report.size() - 1).getString("train_name"));

        click(card(list, 2), R.id.btn_view);
        assertEquals("file:///android_asset/web/parent/training_report.html", nextStarted(MainActivity.class).getStringExtra("url"));
        // The end card's view button opens the training report, and its next button starts
        // practice for classify 2.
        click(card(list, 2), R.id.btn_next);
        assertEquals(2, nextStarted(VocabularyPracticeActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void parentDemonstrationBecomesTheWordsExample() throws Exception {
        RecyclerView list = openClassify(1).findViewById(R.id.recyclerView);
        click(card(list, 0), R.id.demonstration);
        click(card(list, 0), R.id.btn_demonstration_record);
        // The parent screen is built from the intent that the demonstration record button started,
        // so it shows that word.
        ParentDemonstrationActivity parent = Robolectric.buildActivity(ParentDemonstrationActivity.class,
                nextStarted(ParentDemonstrationActivity.class)).setup().get();
        RecyclerView parentList = parent.findViewById(R.id.recyclerView);
        assertEquals("香蕉", text(card(parentList, 0), R.id.vocabulary));

        recordAWord(parent);
        assertEquals("非常棒！", text(card(parentList, 0), R.id.tv_res));
        click(parent, R.id.button_playback);
        String example = String.valueOf(word(parentList, 0).getRecord_url());
        assertEquals(DataSource.toDataSource(parent, Uri.parse(example)), played.get(played.size() - 1));

        // the next detail brings the example back: the playback button hands its record_url on
        RecyclerView again = openClassify(1).findViewById(R.id.recyclerView);
        click(card(again, 0), R.id.demonstration);
        click(card(again, 0), R.id.btn_demonstration_playback);
        assertEquals(example, "http://" + nextStarted(ParentDemonstrationActivity.class).getStringExtra("record_url") + ".mp3");

        // the next classify's screen, started with its id alone, loads its words and records;
        // while they are not in (here their request fails), playback has nothing to play
        TestBackend.stop();
        // With the stub down the words request fails, so this first playback click has nothing to
        // play.
        click(nextClassify(), R.id.button_playback);
        assertEquals("暂没有数据，请先录音哦", ShadowToast.getTextOfLatestToast());
        TestBackend.ensureStarted();
        // A second screen is built after the restart; the first one stays in its failed state.
        ParentDemonstrationActivity next = nextClassify();
        RecyclerView nextList = next.findViewById(R.id.recyclerView);
        waitFor(() -> nextList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("小狗", text(card(nextList, 0), R.id.vocabulary));
        recordAWord(next);

        Toolbar toolbar = parent.findViewById(R.id.toolBar);
        // The toolbar's navigation button is an ImageButton child, and clicking every such child
        // must finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(parent.isFinishing());
    }

    /** Homework practice from the home page: a syllable task and a classify task, a word scored, then handed in. */
    @Test
    public void homeworkPracticeSubmitsTheWordAndTheHomework() throws Exception {
        // no words (their request fails): the video button has no tutorial, the record button no word
        TestBackend.stop();
        // Toasts are cleared so that showedToast sees only this screen's failure toast.
        ShadowToast.reset();
        Activity none = Robolectric.buildActivity(WorkVocabularyPracticeActivity.class,
                HomePage.follow("work_task_id=101")).setup().get();
        waitFor(() -> ShadowToast.showedToast("提交失败"));
        click(none, R.id.button_video);
        assertEquals("教程正在赶来...", ShadowToast.getTextOfLatestToast());
        click(none, R.id.button_record);
        // A condition that is always true still runs one looper step and one short sleep, so
        // whatever the record click posted runs before the label is read.
        waitFor(() -> true);
        // The record button keeps its idle label, so no recording started without a word.
        assertEquals(none.getString(R.string.record), text(none.getWindow().getDecorView(), R.id.button_record));
        TestBackend.ensureStarted();

        // Each row holds work_task_id, the first word, its pinyin, and the vocabulary_id and
        // work_type expected in the submitted word.
        String[][] tasks = {{"101", "阿姨", "ā yí", "1", "0"}, {"102", "香蕉", "xiāng jiāo", "19", "1"}};
        for (String[] task : tasks) {
            WorkVocabularyPracticeActivity practice = Robolectric.buildActivity(WorkVocabularyPracticeActivity.class,
                    HomePage.follow("work_task_id=" + task[0])).setup().get();
            RecyclerView list = practice.findViewById(R.id.recyclerView);
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
            assertEquals(3, list.getAdapter().getItemCount());
            assertCard(card(list, 0), task[1], task[2]);
            Menu menu = ((Toolbar) practice.findViewById(R.id.toolBar)).getMenu();
            menu.performIdentifierAction(R.id.finish_training, 0);
            // Finishing before any word is scored only shows a toast and leaves the screen open.
            assertEquals("您还没有训练哦~", ShadowToast.getTextOfLatestToast());

            recordAWord(practice, practice.mHandler, list);
            assertEquals("非常棒！", text(card(list, 0), R.id.tv_res));
            ((WorkVoBean.DataBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(1))
                    .setSdkJson(new org.json.JSONObject("{result: {overall: 90}}")); // a result without details
            list.getAdapter().notifyItemChanged(1);
            waitFor(() -> "非常棒！".equals(text(card(list, 1), R.id.tv_res)));
            menu.performIdentifierAction(R.id.finish_training, 0);
            // Once words are scored, finishing submits and closes the screen; waiting for
            // isFinishing means the submits have reached the stub.
            waitFor(practice::isFinishing);
            JSONArray submits = TestBackend.ensureStarted().getWorkSubmits(task[0]);
            // The second-to-last submit is the scored word, and the last is the homework itself,
            // carrying only work_task_id and work_type.
            JSONObject word = submits.getJSONObject(submits.size() - 2);
            assertEquals(task[3], word.getString("vocabulary_id"));
            assertEquals(task[4], word.getString("work_type"));
            assertEquals(new JSONObject().fluentPut("work_task_id", task[0]).fluentPut("work_type", task[4]),
                    submits.getJSONObject(submits.size() - 1));
        }
    }

    /** As the end card's next starts it, by id: classify 2; waits for its words or their failure. */
    private static ParentDemonstrationActivity nextClassify() {
        // Clears toasts so that the wait below sees only this screen's failure toast.
        ShadowToast.reset();
        ParentDemonstrationActivity next = Robolectric.buildActivity(ParentDemonstrationActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ParentDemonstrationActivity.class).putExtra("id", 2)).setup().get();
        RecyclerView list = next.findViewById(R.id.recyclerView);
        // The screen is ready once the adapter exists, meaning the words arrived, or once the
        // failure toast is shown.
        waitFor(() -> list.getAdapter() != null || ShadowToast.showedToast("提交失败"));
        return next;
    }

    /** As the vocabulary road's free row starts it: int extras id and level_id. */
    private static VocabularyPracticeActivity openClassify(int id) {
        // level_id is always 1 here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VocabularyPracticeActivity.class)
                .putExtra("id", id).putExtra("level_id", 1);
        VocabularyPracticeActivity practice = Robolectric.buildActivity(VocabularyPracticeActivity.class, intent).setup().get();
        RecyclerView list = practice.findViewById(R.id.recyclerView);
        // The first card's holder exists only after the words have loaded and been laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        return practice;
    }

    /** Record, then stop once the loud second is in; waits for the upload's answer. */
    private void recordAWord(Activity screen) {
        recordAWord(screen, null, null);
    }

    /**
     * As above; with a list, the engine's answer (message 1 of the screen's handler) comes only
     * after a swipe to the next card, as the cloud's comes a while after the stop (the stand-in's
     * comes at once).
     */
    private void recordAWord(Activity screen, Handler answers, RecyclerView list) {
        ShadowToast.reset();
        // Reset here as well because the provider resets fed only when it sees a new AudioRecord.
        fed = 0;
        TextView record = screen.findViewById(R.id.button_record);
        click(screen, R.id.button_record);
        // Recording is under way once the button leaves its idle label, and the whole second has
        // been read once fed reaches 32000.
        waitFor(() -> !record.getText().toString().equals(screen.getString(R.string.record)) && fed == LOUD_BYTES);
        record.performClick();
        if (list != null) {
            // Message 1 is removed from the queue and sent again only after the swipe, so the
            // engine's answer arrives while the next card is showing.
            answers.removeMessages(1);
            shadowOf(Looper.getMainLooper()).idle(); // the stop lets the cards move again
            swipe(list);
            answers.sendEmptyMessage(1);
        }
        // The success toast marks the upload's answer.
        waitFor(() -> ShadowToast.showedToast("操作成功"));
    }

    /** A finger drags the cards two thirds of the width to the left and lets go. */
    private static void swipe(RecyclerView list) {
        float w = list.getWidth(), y = list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Points are relative to the list at half its height, moving from 90% to 85% to 20% of its
        // width; a 1000 px wide list is dragged 700 px.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w * 0.85f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, w * 0.2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
        // Waiting for the idle scroll state lets the scroll settle before the next card is read.
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    private static View card(RecyclerView list, int position) {
        // Scrolling first makes the holder exist; waitFor runs layout until it does.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ListVoBean word(RecyclerView list, int position) {
        // Raw cast of the adapter's data; on the screens this is used with, its rows are
        // ListVoBean.
        return (ListVoBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(position);
    }

    private static void assertCard(View card, String vocabulary, String pinyin) {
        assertEquals(vocabulary, text(card, R.id.vocabulary));
        assertEquals(pinyin, text(card, R.id.syllable));
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after every click lets the handlers the click posted run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. Starts are read from
        // the application, so starts from any screen count, and each read consumes one.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Runs the main looper (answers, posts, frames) until done, for at most 5 s. */
}
