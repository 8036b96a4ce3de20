/*
 * Exercises the balloon and aircraft voice games, and their homework variants, through
 * Robolectric. A ShadowAudioRecord source plays a 440 Hz sine whose amplitude each test sets. A
 * test sets the amplitude, taps the record button to start and stop, then taps the right toolbar
 * button to finish. It reads the outcome from the test backend's stored reports or homework
 * submissions, or from the report bean saved in SharedPreferences. Some tests stop the backend
 * before opening or finishing a game and restart it later, to drive the failure paths.
 * reportOpened ties a finish to the MainActivity page it opens and returns the report id taken
 * from that page's url.
 */
package com.example.eastsound.ui.activity;

import static com.example.eastsound.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.eastsound.HomePage;
import com.example.eastsound.R;
import com.example.eastsound.TestBackend;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Balloon game and aircraft game: the microphone's loudness drives them. */
@RunWith(RobolectricTestRunner.class)
public class VoiceGamesTest {
    /** Amplitude of the 440 Hz sine the microphone hears: 8000 is about 75 dB, 0 silence. */
    private static volatile int amplitude;

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
        // The permission is granted before any game opens, so recording is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every AudioRecord gets a source that fills the whole request, so reads never come up
        // short.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // The phase restarts at each read, at 8000 samples a second. Only the
                    // amplitude sets loudness, and it is read fresh for every buffer, so a change
                    // takes effect on the next read.
                    buf[off + i] = (short) (amplitude * Math.sin(2 * Math.PI * 440 * i / 8000));
                }
                return size;
            }
        });
    }

    /** The microphone hears the sine until the screen shows that it heard it. */
    private static void hear(int amp, BooleanSupplier heard) throws InterruptedException {
        // The amplitude is set first and then the test waits, because the screen reacts on a later
        // read rather than at once.
        amplitude = amp;
        waitFor(heard);
    }

    private static String reportOpened(BaseActivity game, String page) throws InterruptedException {
        // A one-element array lets the lambda store the intent it found while the array reference
        // stays effectively final.
        Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        String prefix = "file:///android_asset/web/parent/" + page + "?report_train_id=";
        assertTrue(main[0].getStringExtra("url").startsWith(prefix));
        // Returns whatever follows "?report_train_id=" in the started url. For example, the
        // voice_training_report2.html prefix followed by "42" returns "42".
        return main[0].getStringExtra("url").substring(prefix.length());
    }

    private static BalloonActivity openBalloon(Intent intent) {
        BalloonActivity balloon = Robolectric.buildActivity(BalloonActivity.class, intent).setup().get();
        // The tips dialog is expected on every open until it has been turned off.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return balloon;
    }

    @Test
    public void loudVoiceFillsBalloonsThatAreSubmittedForTheReport() throws Exception {
        BalloonActivity balloon = openBalloon(HomePage.follow("open/BalloonActivity"));
        // Cancelling the tips dialog is what turns tips off, which the end of this test checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_cancle).performClick();
        waitFor(() -> balloon.userVoiceStandardBean != null);
        assertEquals(80, balloon.userVoiceStandardBean.getData().getVolume_end());

        View image = balloon.findViewById(R.id.im_aircraft);
        int height = image.getHeight();
        amplitude = 8000;
        balloon.findViewById(R.id.im_recond).performClick();
        // Each round sleeps 10 ms of real time for the recording thread and advances the main
        // looper by 100 ms. The loop runs at most 400 rounds and stops once the balloon has grown
        // by 180 (15 × 12).
        for (int i = 0; i < 400 && image.getHeight() < height + 15 * 12; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // it grows once a second
        }
        assertEquals(height + 15 * 12, image.getHeight());
        // Tapping add while recording is expected to stop the recording and count one balloon.
        balloon.findViewById(R.id.im_add).performClick(); // the full balloon, still recording
        assertEquals("录音", ((TextView) balloon.findViewById(R.id.im_recond)).getText().toString());
        assertEquals("吹好了1个", ((TextView) balloon.findViewById(R.id.tx_number)).getText().toString());

        balloon.right.performClick();
        JSONArray report = TestBackend.ensureStarted().getReport(reportOpened(balloon, "voice_training_report2.html"));
        assertEquals(1, report.size());
        // A full balloon at amplitude 8000 scores 90, which matches the bands checked below.
        assertEquals(90, report.getJSONObject(0).getIntValue("total_score"));

        // the tips were turned off: the next open shows none
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(BalloonActivity.class, HomePage.follow("open/BalloonActivity")).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** A balloon's score: 90 inside 65-80 dB, 60 louder, 50 quieter, 30 below 40 dB. */
    @Test
    public void balloonScoreBands() throws Exception {
        // Each pair is {amplitude, expected score}. Each pair runs in a freshly opened balloon, so
        // the report read back holds just that balloon.
        int[][] amplitudeScore = {{20000, 60}, {1000, 50}, {100, 30}};
        for (int[] band : amplitudeScore) {
            BalloonActivity balloon = openBalloon(HomePage.follow("open/BalloonActivity"));
            amplitude = band[0];
            balloon.findViewById(R.id.im_recond).performClick();
            // tx_tips becoming visible is taken as the sign that loudness was measured before the
            // recording is stopped.
            waitFor(() -> balloon.findViewById(R.id.tx_tips).getVisibility() == View.VISIBLE);
            balloon.findViewById(R.id.im_recond).performClick();
            balloon.right.performClick();
            JSONArray report = TestBackend.ensureStarted().getReport(reportOpened(balloon, "voice_training_report2.html"));
            assertEquals(band[1], report.getJSONObject(0).getIntValue("total_score"));
        }
    }

    /** A finish whose request failed, tapped again, sends the unfinished balloon once. */
    @Test
    public void finishTappedAgainAfterAFailureSendsThePartialBalloonOnce() throws Exception {
        BalloonActivity balloon = openBalloon(HomePage.follow("open/BalloonActivity"));
        amplitude = 8000;
        balloon.findViewById(R.id.im_recond).performClick();
        waitFor(() -> !balloon.volumList.isEmpty());
        balloon.findViewById(R.id.im_recond).performClick(); // a partial balloon
        // The backend is down only for the first finish; the progress dialog closing marks that
        // attempt as over.
        TestBackend.stop();
        balloon.right.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        TestBackend.ensureStarted();
        balloon.right.performClick();
        // Exactly one entry is expected: the failed attempt must not cause the balloon to be sent
        // twice.
        assertEquals(1, TestBackend.ensureStarted().getReport(reportOpened(balloon, "voice_training_report2.html")).size());
    }

    @Test
    public void loudnessFliesThePlaneAndEachFlightJoinsTheReport() throws Exception {
        AircraftActivity aircraft = Robolectric.buildActivity(AircraftActivity.class, HomePage.follow("open/AircraftActivity")).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The report bean is saved once the game has created its report, which the flight later
        // joins.
        waitFor(() -> !SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean").isEmpty());
        int cloud = ((ViewGroup.MarginLayoutParams) aircraft.findViewById(R.id.cloud).getLayoutParams()).bottomMargin;
        assertEquals(208, cloud); // volume_start 65 of the stand-in, 3.2 dp a dB

        View plane = aircraft.findViewById(R.id.im_aircraft);
        TextView meters = aircraft.findViewById(R.id.tx_number);
        amplitude = 8000;
        aircraft.findViewById(R.id.im_recond).performClick();
        waitFor(() -> meters.getText().toString().matches("飞机飞了7\\d\\d米"));
        // The plane is expected to rise above the cloud, whose margin comes from volume_start.
        assertTrue(((ViewGroup.MarginLayoutParams) plane.getLayoutParams()).bottomMargin > cloud);
        // Silence brings the distance back to zero before the flight is stopped.
        hear(0, () -> "飞机飞了0米".equals(meters.getText().toString()));
        aircraft.findViewById(R.id.im_recond).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        aircraft.right.performClick();
        assertEquals(1, TestBackend.ensureStarted().getReport(reportOpened(aircraft, "voice_training_report.html")).size());
        // Finishing clears the saved report bean, so a later game starts a new report.
        assertTrue(SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean").isEmpty());
    }

    private static void submitHomework(BaseActivity game, List<Double> samples) throws InterruptedException {
        // With a work task, the right button is expected to show the submit label.
        assertEquals("提交", game.right.getText().toString());
        amplitude = 8000;
        game.findViewById(R.id.im_recond).performClick();
        // samples is the game's own volume list, and its first entry means the recording has heard
        // the tone.
        waitFor(() -> !samples.isEmpty());
        game.findViewById(R.id.im_recond).performClick();
        game.right.performClick();
        waitFor(game::isFinishing);
        // The expected toast text begins with a space.
        assertEquals(" 操作成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity()); // no report page
    }

    @Test
    public void withAWorkTaskBothSubmitTheHomework() throws Exception {
        BalloonActivity balloon = openBalloon(HomePage.follow("open/BalloonActivity").putExtra("work_task_id", "101"));
        // work_setting_id being set means the homework settings have arrived, which the submit
        // below relies on.
        waitFor(() -> balloon.work_setting_id != null);
        AircraftActivity aircraft = Robolectric.buildActivity(AircraftActivity.class,
                HomePage.follow("open/AircraftActivity").putExtra("work_task_id", "101")).setup().get();
        waitFor(() -> aircraft.work_setting_id != null);
        submitHomework(balloon, balloon.volumList);
        submitHomework(aircraft, aircraft.volumList);
        assertTrue(SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean").isEmpty());
    }

    /** The homework reply failed and a flight is stopped before any sound: it is still handed in. */
    @Test
    public void homeworkFlightStoppedAtOnceBeforeTheHomeworkReplyIsHandedIn() throws Exception {
        Intent intent = HomePage.follow("open/AircraftActivity").putExtra("work_task_id", "101");
        TestBackend.stop();
        AircraftActivity aircraft = Robolectric.buildActivity(AircraftActivity.class, intent).setup().get();
        // Two failure toasts are expected, one for the standard request and one for the homework
        // request.
        waitFor(() -> ShadowToast.shownToastCount() == 2); // the standard and the homework failed
        aircraft.findViewById(R.id.im_recond).performClick();
        // Recording is started and stopped at once, so the flight has no sound.
        aircraft.findViewById(R.id.im_recond).performClick();
        TestBackend.ensureStarted();
        aircraft.right.performClick();
        waitFor(aircraft::isFinishing);
        JSONArray submits = TestBackend.ensureStarted().getWorkSubmits("101");
        // Reads the latest submission for task 101 and expects its list to hold the single silent
        // flight.
        assertEquals(1, JSON.parseArray(submits.getJSONObject(submits.size() - 1).getString("list")).size());
    }

    /** A stop, then the game's finish hands the loud recording in for the voice task 103. */
    private static void handInHomework(BaseActivity game, String workType) throws Exception {
        game.findViewById(R.id.im_recond).performClick();
        // Earlier toasts are cleared, so showedToast below can only match a toast from this
        // finish.
        ShadowToast.reset();
        game.right.performClick();
        waitFor(game::isFinishing);
        assertTrue(ShadowToast.showedToast(" 操作成功"));
        JSONArray submits = TestBackend.ensureStarted().getWorkSubmits("103");
        JSONObject submit = submits.getJSONObject(submits.size() - 1);
        assertEquals(workType, submit.getString("work_type"));
        // voice_big is expected to fall within 65 to 80 for a recording at amplitude 8000.
        assertTrue(submit.getIntValue("voice_big") >= 65 && submit.getIntValue("voice_big") <= 80);
    }

    /** Homework voice games from the home page: the homework balloon grows and the homework plane flies. */
    @Test
    public void homeworkGamesHandInTheirResultForTheTask() throws Exception {
        WorkBalloonActivity balloon = Robolectric.buildActivity(WorkBalloonActivity.class,
                HomePage.follow("open/WorkBalloonActivity")).setup().get();
        waitFor(() -> balloon.userVoiceStandardBean != null);
        View image = balloon.findViewById(R.id.im_aircraft);
        int height = image.getHeight();
        amplitude = 8000;
        balloon.findViewById(R.id.im_recond).performClick();
        // The test waits for both a sample and a taller layout height, so the hand-in happens
        // after real growth.
        waitFor(() -> !balloon.volumList.isEmpty() && image.getLayoutParams().height > height);
        handInHomework(balloon, "2");

        WorkAircraftActivity aircraft = Robolectric.buildActivity(WorkAircraftActivity.class,
                HomePage.follow("open/WorkAircraftActivity")).setup().get();
        waitFor(() -> !SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean").isEmpty());
        // This amplitude is expected to give the lowest score, 30, checked below.
        amplitude = 100; // about 37 dB
        aircraft.findViewById(R.id.im_recond).performClick();
        waitFor(() -> !aircraft.volumList.isEmpty());
        aircraft.findViewById(R.id.im_recond).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report id is taken from the saved bean, because this flight opened no page.
        String reportId = JSON.parseObject(SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean"))
                .getJSONObject("data").getString("report_train_id");
        assertEquals(30, TestBackend.ensureStarted().getReport(reportId).getJSONObject(0).getIntValue("total_score"));

        TextView meters = aircraft.findViewById(R.id.tx_number);
        amplitude = 8000;
        // A second, loud flight follows in the same game before the hand-in.
        aircraft.findViewById(R.id.im_recond).performClick();
        waitFor(() -> meters.getText().toString().matches("飞机飞了7\\d\\d米"));
        handInHomework(aircraft, "3");
    }

    /**
     * Homework voice games with the backend unreachable at the opening: a minute later the homework balloon grows,
     * and tells a too quiet voice, on the default standard, and the homework plane's flight, which
     * no report can take, is still handed in.
     */
    @Test
    public void homeworkGamesOpenedWhileTheBackendIsDownStillWork() throws Exception {
        Intent balloonIntent = HomePage.follow("open/WorkBalloonActivity");
        Intent aircraftIntent = HomePage.follow("open/WorkAircraftActivity");
        TestBackend.stop();
        WorkBalloonActivity balloon = Robolectric.buildActivity(WorkBalloonActivity.class, balloonIntent).setup().get();
        // Sixty-one seconds of main-looper time pass with the backend down, and the balloon is
        // expected to record normally afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        View image = balloon.findViewById(R.id.im_aircraft);
        int height = image.getHeight();
        amplitude = 8000;
        balloon.findViewById(R.id.im_recond).performClick();
        waitFor(() -> !balloon.volumList.isEmpty() && image.getLayoutParams().height > height);
        // While recording, the record button's label shows the elapsed time.
        assertTrue(((TextView) balloon.findViewById(R.id.im_recond)).getText().toString().matches("正在录音…00:0\\d"));
        TextView tips = balloon.findViewById(R.id.tx_number);
        // At amplitude 1000 the default standard is expected to rate the voice too quiet.
        hear(1000, () -> "你的音量太小了，要大声一点哦~".equals(tips.getText().toString()));
        balloon.findViewById(R.id.im_recond).performClick();

        WorkAircraftActivity aircraft = Robolectric.buildActivity(WorkAircraftActivity.class, aircraftIntent).setup().get();
        // With the backend down, the aircraft cannot create a report, and this shows as a failure
        // toast.
        waitFor(() -> ShadowToast.showedToast("提交失败")); // no report was created
        amplitude = 8000;
        aircraft.findViewById(R.id.im_recond).performClick();
        waitFor(() -> !aircraft.volumList.isEmpty());
        // The backend is restarted only just before the hand-in, so the submission itself reaches
        // it.
        TestBackend.ensureStarted();
        handInHomework(aircraft, "3");
    }
}
