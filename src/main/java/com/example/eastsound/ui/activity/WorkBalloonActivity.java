/*
 * Runs a balloon-blowing voice exercise. While a recording is on, each volume sample reaching
 * getRecondSound is stored and checked against a volume range, and a one-second handler loop grows
 * the balloon image and shows the elapsed time. Growth pauses while the latest sample is out of
 * range. Stopping a recording, from either the record button or the add button, averages its
 * samples into a scored JSON entry in submitList. The toolbar's right button then sends that whole
 * list, or, when the intent carried a work_task_id, only the last recording's figures; a
 * successful reply closes the screen.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.eastsound.Interface.RecondObserver;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.BallonCommitBean;
import com.example.eastsound.bean.UserVoiceStandardBean;
import com.example.eastsound.mvp.contract.CommonContract;
import com.example.eastsound.mvp.presenter.RoadPresenter;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.util.TextUtil;
import com.example.eastsound.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkBalloonActivity extends BaseActivity implements RecondObserver, CommonContract.View, View.OnClickListener {

    TextView im_add, im_recond;
    /**
     * True between a start tap and the next stop. It decides whether samples are kept and whether
     * im_add or im_recond must first close and score the running recording.
     */
    boolean isReconding = false;
    AlertDialog dialog;
    TextView txNumber;
    private double soundIndex = 0;

    private int level;
    private int balloonCount = 0;
    private int maxHeight = 370;
    private int minHeight = 12;
    private boolean isfly = false;
    int aircraftHeight, aircraftWidth;

    String work_task_id;
    RoadPresenter presenter;

    /**
     * Counts handler ticks of the current recording, starting at 1 on the first tick. It keeps
     * rising past 60 seconds, while growth does not.
     */
    int voice_long = 0;
    private long ctime;
    /**
     * Holds the samples of the current recording only; it is cleared on each start, so a score
     * reflects one recording.
     */
    List<Double> volumList;
    /**
     * Set by messages 2 and 3, which are sent for every sample, so it follows only the most recent
     * sample's range.
     */
    boolean canRunAnim = true;

    /**
     * Message 1 is a self-rescheduling one-second tick, and 2 and 3 pause and resume growth. Each
     * stop path removes pending message 1, which ends the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (0 == ctime) {
                        ctime = SystemClock.elapsedRealtime();
                    }
                    // Whole seconds since ctime, e.g. 125000 ms elapsed gives 125. Each recording's
                    // start zeroes ctime, so this counts from the start of the current recording.
                    txtTime = (int) ((SystemClock.elapsedRealtime() - ctime) / 1000);
                    // Growth runs only while txtTime is 0 through 60: at most about 61 steps of 10
                    // px per side, roughly 610 px, while the timer text keeps counting.
                    if (txtTime <= 60 && canRunAnim) {
                        growLayoutParams = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
                        Log.e("layoutParams9", growLayoutParams.width + "--->:" + growLayoutParams.height);
                        // Adds to the measured size, so each tick builds on the size from the last
                        // layout.
                        growLayoutParams.height = im_aircraft.getHeight() + 10;
                        growLayoutParams.width = im_aircraft.getWidth() + 10;
                        im_aircraft.setLayoutParams(growLayoutParams);
                    }
                    voice_long++;
                    DecimalFormat format = new DecimalFormat("00");
                    // Gives minutes within the hour and seconds, e.g. 125 gives 02:05; whole hours
                    // are dropped.
                    String m = format.format(txtTime % 3600 / 60);
                    String s = format.format(txtTime % 60);
                    im_recond.setText("正在录音…" + m + ":" + s);
                    // Reschedules itself. Drift in the delay doesn't skew the shown time, since
                    // txtTime is read from the clock.
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    canRunAnim = false;
                    break;
                case 3:
                    canRunAnim = true;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balloon);
        // Attached before any request. Replies come back through onSuccess, onFail or showError
        // with the tag passed to each call.
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        init();
        setBack();
        setRight("完成训练");
        right.setOnClickListener(this);
        // Registers this activity so that volume samples reach getRecondSound.
        setRecondObserver(this);
        addRecond();

        txNumber = findViewById(R.id.tx_number);
        txNumber.setText(TextUtil.setTextSpan("吹好了", "0", "个"));
        im_aircraft = findViewById(R.id.im_aircraft);
        aircraftLayoutParams = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
        // Width and height read 0 before the first layout, so they are taken in a posted runnable.
        // Until it has run, im_add falls back to 220 x 410.
        im_aircraft.post(new Runnable() {
            @Override
            public void run() {
                aircraftWidth = im_aircraft.getWidth();
                aircraftHeight = im_aircraft.getHeight();
            }
        });
        im_add = findViewById(R.id.im_add);
        im_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing a balloon mid-recording stops the recording and queues its score
                // first. Tapping while idle only resets the size and counts the balloon, adding no
                // entry.
                if (isReconding) {
                    isReconding = false;
                    stopRecond();
                    im_recond.setText("录音");
                    mHandler.removeMessages(1);
                    submitOneVoiceBig();
                }
                // Puts the balloon back to the size captured after first layout, undoing the
                // growth of the last recording.
                aircraftLayoutParams.width = aircraftWidth == 0 ? 220 : aircraftWidth;
                aircraftLayoutParams.height = aircraftHeight == 0 ? 410 : aircraftHeight;
                im_aircraft.setLayoutParams(aircraftLayoutParams);
                balloonCount++;
                txNumber.setText(TextUtil.setTextSpan("吹好了", String.valueOf(balloonCount), "个"));
            }
        });
        im_recond = findViewById(R.id.im_recond);
        im_recond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReconding) {
                    isReconding = false;
                    stopRecond();
                    im_recond.setText("录音");
                    mHandler.removeMessages(1);
                    submitOneVoiceBig();
                } else {
                    isReconding = true;
                    voice_long = 0;
                    // Zeroing ctime lets the first tick take its own start time.
                    ctime = 0;
                    volumList.clear();
                    startRecond();
                    im_recond.setText("正在录音…");
                    // Starts the tick loop at once, with no delay.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });

        ctime = SystemClock.elapsedRealtime();
        voice_long = 0;
        volumList = new ArrayList<>();
        // Without a non-empty extra, work_task_id stays null, and onClick then picks the batch
        // submit.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("work_task_id"))) {
            work_task_id = getIntent().getStringExtra("work_task_id");
        }
        // Until the tag 4 reply arrives, getRecondSound uses its fixed bounds.
        getUserVoiceStandard();
    }

    /**
     * Averages the samples into an int and queues one scored entry. The int total truncates at
     * each step: 70.6 then 71.2 gives 70, then 141, and an average of 70. Scores are 90 for
     * 65..80, 60 above 80, 50 for 40..65 and 30 below 40.
     */
    private void submitOneVoiceBig() {
        int total = 0;
        int voice_big = 0;
        for (int i = 0; i < volumList.size(); i++) {
            total += volumList.get(i);
        }
        // An empty list gives 0, which scores 30.
        voice_big = volumList.isEmpty() ? 0 : total / volumList.size();
        BallonCommitBean bean = new BallonCommitBean();
        bean.setVoice_big(voice_big);
        bean.setVoice_long(voice_long);
        if (65 <= voice_big && voice_big <= 80) {
            bean.setTotal_score(90);//分数
        } else if (voice_big > 80) {
            bean.setTotal_score(60);//分数
        } else if (40 <= voice_big && voice_big < 65) {
            bean.setTotal_score(50);//分数
        } else if (voice_big < 40) {
            bean.setTotal_score(30);//分数
        } else {
            bean.setTotal_score(19);//分数
        }
        // txtTime still holds the seconds of the recording just stopped, as set by its last tick.
        bean.setTrain_hour_long(txtTime);
        // Stored as a JSON string. doSubmitAllTrain encodes the list again, so the server receives
        // an array of strings.
        submitList.add(JSON.toJSONString(bean));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so the rule is shown each
        // time.
        showRule(this, "对着话筒读“啊”，持续时间越长，气球会越大哦~");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        stopRecond();
        // Removing every message ends the tick loop, so no tick touches views after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取用户音量标准
     */
    private void getUserVoiceStandard() {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("train_type", "1");
        presenter.getUserVoiceStandard(hashMap, 4);
    }

    private List<String> submitList = new ArrayList<>();

    /**
     * 提交
     */
    private void doSubmitAllTrain() {
        // Hidden again by whichever of onSuccess, onFail or showError answers.
        showWhiteProgressDialog("加载中");
        Map<String, String> hashMap = new HashMap<String, String>();
        // An empty submitList is sent as an empty JSON array.
        hashMap.put("list", JSON.toJSONString(submitList));
        presenter.doSubmitAllTrain(hashMap, 3);
    }

    /**
     * 单个语音录入
     */
    private void doWorkSubmitOneVoice() {
        // The caller checks work_task_id too; this guard keeps the method from sending without it.
        if (!TextUtils.isEmpty(work_task_id)) {
            showWhiteProgressDialog("加载中");

            double avgVoice = 0d;
            double total = 0d;
            for (int i = 0; i < volumList.size(); i++) {
                total += volumList.get(i);
            }
            // Double division: 70.6 and 71.2 give 70.9, which is sent as 70. An empty list gives
            // 0.0/0 = NaN, which the int cast below turns into 0.
            avgVoice = total / volumList.size();
            Map<String, String> hashMap = new HashMap<String, String>();
            // Sends only the last recording's values; entries queued in submitList are not
            // included.
            hashMap.put("voice_long", voice_long + "");
            hashMap.put("work_setting_id", "1");
            hashMap.put("train_long", txtTime + "");
            hashMap.put("voice_big", (int) avgVoice + "");
            hashMap.put("work_type", "2");
            hashMap.put("work_task_id", work_task_id);
            presenter.doWorkSubmitOneVoice(hashMap, 5);
        }
    }

    int txtTime;

    @Override
    public void onSuccess(Object baseBean, int type) {
        // Runs for every tag, including 4, for which no dialog was shown.
        hideWhiteProgressDialog();
        switch (type) {
            case 4:
                userVoiceStandardBean = (UserVoiceStandardBean) baseBean;
                break;
            case 3:
                ToastUtil.showToast(this, " 操作成功");
                finish();
                break;
            case 5:
                ToastUtil.showToast(this, " 操作成功");
                finish();
                break;
        }
    }

    UserVoiceStandardBean userVoiceStandardBean;

    @Override
    public void onFail(String msg, int type) {
        // The screen stays open, so the finish button can be tapped again.
        hideWhiteProgressDialog();
    }

    @Override
    public void showError() {
        hideWhiteProgressDialog();
    }

    @Override
    public void complete() {
    }

    @Override
    public void onClick(View v) {
        // The right view is the toolbar button labelled in onCreate.
        if (v.getId() == R.id.right) {
            if (!TextUtils.isEmpty(work_task_id)) {
                doWorkSubmitOneVoice();
            } else {
                doSubmitAllTrain();
            }
        }
    }

    RelativeLayout.LayoutParams aircraftLayoutParams, growLayoutParams, airLayoutParame;
    ImageView im_aircraft;

    @Override
    public void getRecondSound(double sound) {
        Log.e("veb", "录音音量" + sound);
        // Samples that arrive while idle are not stored.
        if (isReconding) {
            volumList.add(sound);
            // The bounds come from the server's volume standard, 65 and 80 until it arrives or
            // when its request failed. Outside them, growth pauses (2); inside, it resumes (3).
            int volume_start = userVoiceStandardBean == null ? 65 : userVoiceStandardBean.getData().getVolume_start();
            int volume_end = userVoiceStandardBean == null ? 80 : userVoiceStandardBean.getData().getVolume_end();
            // Both bounds are inclusive: a sample equal to volume_start or volume_end counts as in
            // range.
            if (sound < volume_start) {
                // The warning replaces the count text until a later sample falls in range.
                txNumber.setText("你的音量太小了，要大声一点哦~");
                mHandler.sendEmptyMessage(2);
            } else if (sound > volume_end) {
                txNumber.setText("你的音量过大，要小声一点哦~");
                mHandler.sendEmptyMessage(2);
            } else {
                txNumber.setText(TextUtil.setTextSpan("吹好了", String.valueOf(balloonCount), "个"));
                mHandler.sendEmptyMessage(3);
            }
            soundIndex = sound;
        } else {
            // While idle, each sample sets the balloon's bottom margin back to minHeight, 12 dp.
            airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
            airLayoutParame.bottomMargin = DimendUtil.dip2px(this, minHeight);
            im_aircraft.setLayoutParams(airLayoutParame);
        }
    }

    public void showRule(Context context, String con) {
        // Closes a copy that is still showing, so repeated calls leave one dialog on screen.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        View view = View.inflate(context, R.layout.dialog_rule, null);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        title.setText("提示");
        content.setText(con);
        dialog.setView(view);
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent window background lets only the drawing of dialog_rule show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DimendUtil.dip2px(this, 255);//视图宽度
        lp.height = DimendUtil.dip2px(this, 344);//视图高度
        // Applied after show(), so this size and centring take effect on the window that is now
        // open.
        dialog.getWindow().setAttributes(lp);
        //绑定确认按钮
        final TextView btnConfirm = view.findViewById(R.id.tx_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
