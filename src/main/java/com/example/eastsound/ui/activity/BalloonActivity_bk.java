/*
 * Runs a balloon-blowing voice exercise. Tapping the record button starts the recorder, and each
 * volume sample that reaches getRecondSound is stored and checked against a volume window. While
 * recording, mHandler ticks once a second to update the timer label and to grow the balloon image,
 * but only while growth is allowed. Stopping a recording does one of two things. For a homework
 * task, with both work_task_id and work_setting_id set, it submits the recording at once.
 * Otherwise it scores the recording and appends it as JSON to submitList, which the "完成训练" button
 * sends in one request. Presenter results come back through onSuccess and onFail, keyed by request
 * codes 3 to 6.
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
import com.example.eastsound.bean.VoiceWorkBean;
import com.example.eastsound.mvp.contract.CommonContract;
import com.example.eastsound.mvp.presenter.RoadPresenter;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.TextUtil;
import com.example.eastsound.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives volume samples through RecondObserver and presenter results through
 * CommonContract.View. Its own onClick serves only the title bar's right button.
 */
public class BalloonActivity_bk extends BaseActivity implements RecondObserver, CommonContract.View, View.OnClickListener {

    RoadPresenter presenter;
    TextView im_recond, im_add;
    /**
     * True between a start tap and a stop tap. It decides whether samples are stored or the
     * balloon is pinned to the bottom.
     */
    boolean isReconding = false;
    /**
     * growLayoutParams is re-read on every tick. aircraftLayoutParams is captured once for size
     * resets. airLayoutParame sets the idle bottom margin.
     */
    RelativeLayout.LayoutParams growLayoutParams, aircraftLayoutParams, airLayoutParame;
    ImageView im_aircraft;
    /**
     * Base time for the current recording. Zero means the next tick will set it.
     */
    private long ctime;
    TextView txNumber;
    AlertDialog dialog;
    /**
     * Size of im_aircraft measured after its first layout, used to restore the balloon after each
     * one is finished.
     */
    int aircraftWidth, aircraftHeight;
    private int level;
    private double soundIndex = 0;//声音大小
    /**
     * Used as a count of im_add taps, shown as the number of balloons done.
     */
    private int flyheight = 0;//气球升起的高度
    private int maxHeight = 370;
    private int minHeight = 12;
    private boolean isfly = false;//是否是向上飞
    /**
     * Counts handler ticks in the current recording. Example: stopping at 3.5 s gives ticks at 0,
     * 1, 2 and 3 s, so 4.
     */
    int voice_long = 0;
    String work_task_id;
    String work_setting_id;
    UserVoiceStandardBean userVoiceStandardBean;
    /**
     * Samples of the current recording only, cleared on each start and averaged on stop.
     */
    List<Double> volumList;
    int txtTime;
    /**
     * Cleared by message 2 and set by message 3, both sent from getRecondSound. Growth therefore
     * follows whether the latest sample was inside the window.
     */
    boolean canRunAnim = true;

    /**
     * Message 1 is the one-second tick and reschedules itself until removeMessages(1). Messages 2
     * and 3 toggle canRunAnim. The no-argument Handler uses the looper of the thread that creates
     * the activity.
     */
    private Handler mHandler = new Handler() {//tx,倒计时，气球动画开始，气球动画结束

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://正在录音，
                    // Each recording's start zeroes ctime, so its first tick sets it and elapsed
                    // time is that recording's.
                    if (0 == ctime) {
                        ctime = SystemClock.elapsedRealtime();
                    }
                    // Integer division truncates, so 2,500 ms reads as 2 s.
                    txtTime = (int) ((SystemClock.elapsedRealtime() - ctime) / 1000);
                    if (txtTime <= 60) {//大于60秒不再运行小气球
                        if (canRunAnim) {
                            growLayoutParams = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
                            //设置宽高
                            Log.e("layoutParams9", growLayoutParams.width + "--->:" + growLayoutParams.height);
                            // Adds 10 px to the current on-screen size. Starting from 220x410,
                            // three ticks give 250x440.
                            growLayoutParams.height = im_aircraft.getHeight() + 10;
                            growLayoutParams.width = im_aircraft.getWidth() + 10;
                            im_aircraft.setLayoutParams(growLayoutParams);
                        }
                    }

                    voice_long++;
                    // Minutes and seconds only, since hours are dropped. Example: 75 s shows
                    // "01:15".
                    String mm = new DecimalFormat("00").format(txtTime % 3600 / 60);
                    String ss = new DecimalFormat("00").format(txtTime % 60);
                    im_recond.setText("正在录音…" + mm + ":" + ss);
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    canRunAnim = false;
                    break;
                case 3:
                    canRunAnim = true;
                    break;

                default:
                    break;

            }
        }
    };
    private List<String> submitList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balloon);
        // The presenter is attached before the getUserVoiceStandard and getVoiceWork requests
        // later in onCreate use it.
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        init();
        setBack();
        setRight("完成训练");
        right.setOnClickListener(this);
        // Registers this activity so volume samples arrive in getRecondSound.
        setRecondObserver(this);//添加录音声音大小的监听
        addRecond();
        txNumber = findViewById(R.id.tx_number);
        txNumber.setText(TextUtil.setTextSpan("吹好了", "0", "个"));
        //动画
        im_aircraft = findViewById(R.id.im_aircraft);
        //初始化布局参数
        aircraftLayoutParams = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
        // post runs after layout, so aircraftWidth and aircraftHeight hold the measured size. Until
        // then they stay 0 and the reset falls back to 220x410 px.
        im_aircraft.post(new Runnable() {
            @Override
            public void run() {
                aircraftWidth = im_aircraft.getWidth();
                aircraftHeight = im_aircraft.getHeight();
            }
        });
        im_add = findViewById(R.id.im_add);
        // Finishes one balloon. If a recording is running, it stops and submits it exactly as the
        // record button does. It then restores the balloon size and raises the count, without
        // starting a new recording.
        im_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReconding) {
                    isReconding = false;
                    stopRecond();
                    im_recond.setText("录音");
                    mHandler.removeMessages(1);
                    if (!TextUtils.isEmpty(work_task_id) && !TextUtils.isEmpty(work_setting_id)) {
                        doWorkSubmitOneVoice();
                    } else {
                        submitOneVoiceBig();
                    }
                }
                aircraftLayoutParams.width = aircraftWidth == 0 ? 220 : aircraftWidth;
                aircraftLayoutParams.height = aircraftHeight == 0 ? 410 : aircraftHeight;
                im_aircraft.setLayoutParams(aircraftLayoutParams);
                // The count rises even when no recording was running.
                flyheight++;
                txNumber.setText(TextUtil.setTextSpan("吹好了", flyheight + "", "个"));
            }
        });
        im_recond = findViewById(R.id.im_recond);
        im_recond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReconding) {
                    isReconding = false;
                    stopRecond();
                    im_recond.setText("录音");
                    mHandler.removeMessages(1);
                    if (!TextUtils.isEmpty(work_task_id) && !TextUtils.isEmpty(work_setting_id)) {
                        doWorkSubmitOneVoice();
                    } else {
                        submitOneVoiceBig();
                    }
                } else {
                    // Counters and samples are reset before startRecond so nothing from the
                    // previous recording is averaged in. ctime is set to 0 so the first tick fixes
                    // the base.
                    isReconding = true;
                    voice_long = 0;
                    ctime = 0;
                    volumList.clear();
                    startRecond();
                    im_recond.setText("正在录音…");
                    // Sent without delay, so the first tick and the "00:00" label appear at once.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
        // Overwritten with 0 on each record start. volumList must exist before any tap, because
        // starting calls clear() on it.
        ctime = SystemClock.elapsedRealtime();//录音开始时间（当前系统开始时间）
        voice_long = 0;//每次训练时常从零开始
        volumList = new ArrayList<>();
        getUserVoiceStandard();
        // Homework mode hides the right button and fetches work_setting_id. Until that reply
        // arrives, a stopped recording is scored locally into submitList, because work_setting_id
        // is still empty.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("work_task_id"))) {
            work_task_id = getIntent().getStringExtra("work_task_id");
            right.setVisibility(View.GONE);
            getVoiceWork();
        }


    }

    //录音完后向集合中添加数据
    private void submitOneVoiceBig() {
        // The compound assignment truncates the running total to int after each add. Example: 70.6
        // + 70.6 gives 70, then 140.
        int sum = 0;
        for (int i = 0; i < volumList.size(); i++) {
            sum += volumList.get(i);
        }
        // With no samples the average is 0, which scores 30.
        int voice_big = volumList.isEmpty() ? 0 : sum / volumList.size();
        BallonCommitBean cb = new BallonCommitBean();
        cb.setVoice_big(voice_big);
        cb.setVoice_long(voice_long);
        // Bands: 65..80 scores 90, above 80 scores 60, 40..65 scores 50, below 40 scores 30.
        // Example: average 72 scores 90.
        if (65 <= voice_big && voice_big <= 80) {
            cb.setTotal_score(90);
        } else if (voice_big > 80) {
            cb.setTotal_score(60);
        } else if (40 <= voice_big && voice_big < 65) {
            cb.setTotal_score(50);
        } else if (voice_big < 40) {
            cb.setTotal_score(30);
        } else {
            cb.setTotal_score(19);
        }
        // The last tick's whole seconds become the training length.
        cb.setTrain_hour_long(txtTime);
        // Each entry is a JSON string, so doSubmitAllTrain sends a JSON array of strings.
        submitList.add(JSON.toJSONString(cb));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. The tip keeps returning until its cancel button stores the
        // "balloonTips" flag.
        showRule(this, "对着话筒读“啊”，持续时间越长，气球会越大哦~");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // Stops the recorder and drops pending ticks so no handler message touches views after
        // destroy.
        stopRecond();
        mHandler.removeCallbacksAndMessages(null);
    }

    //获取训练的标准
    private void getUserVoiceStandard() {
        Map<String, String> params = new HashMap<>();
        params.put("train_type", "1");
        // Request code 4 routes the reply to onSuccess case 4, which stores the volume window.
        presenter.getUserVoiceStandard(params, 4);
    }

    //提交当前训练所做的任务
    private void doSubmitAllTrain() {
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        // One request carries every recording scored since the screen opened. Success code 3
        // closes the activity.
        params.put("list", JSON.toJSONString(submitList));
        presenter.doSubmitAllTrain(params, 3);
    }

    //每一项任务完成后，直接提交服务器
    private void doWorkSubmitOneVoice() {
        // Submits one recording as soon as it stops. Success code 5 closes the activity. With no
        // samples, 0.0/0 is NaN, and the int cast sends "0".
        if (!TextUtils.isEmpty(work_task_id)) {
            showWhiteProgressDialog("加载中");
            double sum = 0;
            for (int i = 0; i < volumList.size(); i++) {
                sum += volumList.get(i);
            }
            double voice_big = sum / volumList.size();
            Map<String, String> params = new HashMap<>();
            params.put("voice_long", voice_long + "");
            params.put("work_setting_id", TextUtils.isEmpty(work_setting_id) ? "0" : work_setting_id);
            params.put("train_long", txtTime + "");
            params.put("voice_big", (int)voice_big + "");
            params.put("work_type", "2");
            params.put("work_task_id", work_task_id);
            presenter.doWorkSubmitOneVoice(params, 5);
        }
    }

    //任务完成详情
    private void getVoiceWork() {
        Map<String, String> params = new HashMap<>();
        params.put("work_task_id", work_task_id);
        params.put("work_type", "2");
        // Reply code 6 fills work_setting_id on success, or shows a closing dialog on failure.
        presenter.getVoiceWork(params, 6);
    }

    @Override
    public void onSuccess(Object baseBean, int type) {
        // Called for every request code, including 4 and 6, which never showed the progress
        // dialog.
        hideWhiteProgressDialog();
        switch (type) {
            case 3:
                ToastUtil.showToast(this, " 操作成功");
                finish();
                break;
            case 4:
                userVoiceStandardBean = (UserVoiceStandardBean) baseBean;
                break;

            case 5:
                ToastUtil.showToast(this, " 操作成功");
                finish();
                break;
            case 6:
                VoiceWorkBean voiceWorkBean = (VoiceWorkBean) baseBean;
                // Once set, stopping a recording submits it directly instead of scoring it
                // locally.
                work_setting_id = voiceWorkBean.getData().getWork_setting_id();
                break;

        }
    }

    @Override
    public void onFail(String msg, int type) {
        hideWhiteProgressDialog();
        // Only a failed task lookup is reported to the user. It leaves the activity when
        // confirmed, because homework mode can't run without work_setting_id.
        if (type == 6) {
            //提示
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(BalloonActivity_bk.this);
            dialog = builder.create();
            View dialogView = View.inflate(BalloonActivity_bk.this, R.layout.dialog_rule, null);
            TextView title = dialogView.findViewById(R.id.title);
            TextView content = dialogView.findViewById(R.id.content);
            title.setText("提示");
            content.setText("获取作业信息失败,请重试。");
            dialog.setView(dialogView);
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // 255x344 dp, converted to pixels for the window.
            lp.width = DimendUtil.dip2px(this, 255f);
            lp.height = DimendUtil.dip2px(this, 344f);
            dialog.getWindow().setAttributes(lp);
            TextView btnConfirm = dialogView.findViewById(R.id.tx_confirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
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
        if (v.getId() == R.id.right) {
            if (!TextUtils.isEmpty(work_task_id)) {
                doWorkSubmitOneVoice();
            } else {
                doSubmitAllTrain();
            }

        }
    }

    @Override
    public void getRecondSound(double sound) {
        Log.e("veb", "录音音量" + sound);
        if (isReconding) {
            volumList.add(sound);
            //提示标准
            // Until the standard arrives, or when its request failed, 65 and 80 apply.
            int volume_start = userVoiceStandardBean == null ? 65 : userVoiceStandardBean.getData().getVolume_start();
            int volume_end = userVoiceStandardBean == null ? 80 : userVoiceStandardBean.getData().getVolume_end();
            if (sound < volume_start) {
                txNumber.setText("你的音量太小了，要大声一点哦~");
                mHandler.sendEmptyMessage(2);
            } else if (sound > volume_end) {
                txNumber.setText("你的音量过大，要小声一点哦~");
                mHandler.sendEmptyMessage(2);
            } else {
                txNumber.setText(TextUtil.setTextSpan("吹好了", flyheight + "", "个"));

                mHandler.sendEmptyMessage(3);
            }
            soundIndex = sound;
        } else {//录音沉底
            // While idle, every sample pins the balloon to a bottom margin of minHeight dp.
            airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
            airLayoutParame.bottomMargin = DimendUtil.dip2px(this, minHeight);
            im_aircraft.setLayoutParams(airLayoutParame);
        }
    }

    /**
     * Shown only while the "balloonTips" preference is not true. The confirm button only closes
     * the dialog, while the cancel button also stores the flag so the tip stops appearing.
     */
    public void showRule(Context context, String con) {//训练的弹框
        boolean balloonTips = SharedPreferencesUtil.getInstance().getBoolean("balloonTips");
        if (!balloonTips) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            dialog = builder.create();
            View dialogView = View.inflate(context, R.layout.dialog_rule2, null);
            TextView title = dialogView.findViewById(R.id.title);
            TextView content = dialogView.findViewById(R.id.content);
            title.setText("提示");
            content.setText(con);
            dialog.setView(dialogView);
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = DimendUtil.dip2px(this, 255f);
            lp.height = DimendUtil.dip2px(this, 255f);
            dialog.getWindow().setAttributes(lp);
            TextView btnConfirm = dialogView.findViewById(R.id.tx_confirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            TextView btnCancle = dialogView.findViewById(R.id.tx_cancle);
            btnCancle.setVisibility(View.VISIBLE);
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.getInstance().put("balloonTips", true);
                    dialog.dismiss();

                }
            });
        }
    }


}
