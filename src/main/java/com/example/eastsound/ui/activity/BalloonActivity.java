/*
 * Runs a balloon-blowing voice drill. The recorder inherited from BaseActivity feeds volume
 * samples into getRecondSound, which stores each one and compares it with the user's volume range
 * to tell the handler whether the balloon may grow. A self-repeating once-a-second handler message
 * counts the seconds of recording and shows them as a timer. While the latest sample is in range,
 * each tick also enlarges the balloon image, and after 15 steps the balloon is full and recording
 * stops. Each full balloon becomes one BallonCommitBean in submitList, which the title-bar button
 * sends as free training or, when a work_task_id extra is present, as homework. Presenter results
 * come back through onSuccess and onFail, keyed by the number passed with each request.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.example.eastsound.bean.VoiceResultBean;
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

// 气球训练
public class BalloonActivity extends BaseActivity implements RecondObserver, CommonContract.View, View.OnClickListener {
    /**
     * Gates sample collection in getRecondSound and decides whether a tap on the record button
     * starts or stops recording.
     */
    boolean isReconding = false;
    TextView im_recond;
    TextView im_add;
    ImageView im_aircraft;
    RelativeLayout.LayoutParams aircraftLayoutParams;
    RelativeLayout.LayoutParams airLayoutParame;
    private double soundIndex = 0;
    private int balloonCount = 0;
    private int maxHeight = 370;
    /**
     * In dp; used as the balloon's bottom margin whenever a sample arrives while recording is off.
     */
    private int minHeight = 12;
    private boolean isfly = false;
    /**
     * Seconds recorded for the current balloon, one per tick. It is not reset when recording is
     * merely paused, so a stopped, unfinished balloon resumes its count. It is cleared once the
     * balloon is submitted.
     */
    int voice_long = 0;
    /**
     * Counts growth steps of the current balloon rather than a size; 15 marks a full balloon and
     * is what every "finished" check compares against.
     */
    int maxBalloon = 0;
    long allLongTime = 0;
    /**
     * Sum of voice_long over all submitted balloons, sent as train_long in homework mode; balloons
     * of 20 and 25 seconds give 45.
     */
    int reqTime = 0;
    /**
     * Holds the verdict of the latest sample (messages 2 and 3) until the next sample replaces it.
     */
    boolean canRunAnim = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The tick reschedules itself below, so it keeps running until something removes
                // message 1.
                case 1://1秒执行一次
                    if (0 == ctime) {
                        ctime = SystemClock.elapsedRealtime();
                    }
                    // Whole seconds since ctime; 12,500 ms elapsed gives 12.
                    txtTime = (int) ((SystemClock.elapsedRealtime() - ctime) / 1000);
                    voice_long++;
                    if (canRunAnim) {
                        // Reaching 15 stops recording. The break also skips the reschedule at the
                        // end of this case, so the tick loop ends here.
                        if (maxBalloon >= 15) {
                            stopRec();
                            tx_tips.setVisibility(View.VISIBLE);
                            tx_tips.setText("气球吹到最大了，在吹一个吧");
                            break;
                        } else {
                            //  执行膨胀

                            growLayoutParams = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
                            Log.e("layoutParams9", growLayoutParams.width + "--->:" + growLayoutParams.height);
                            // Grows from the currently measured size by 12 px per side. Fifteen
                            // steps add 180 px, so a 220 x 410 balloon ends at 400 x 590.
                            growLayoutParams.height = im_aircraft.getHeight() + 12;
                            growLayoutParams.width = im_aircraft.getWidth() + 12;
                            im_aircraft.setLayoutParams(growLayoutParams);
                            maxBalloon++;
                        }

                    }


                    // Hours are dropped from the display. For example, 75 seconds shows "01:15"
                    // and 3725 seconds shows "02:05".
                    String minute = new DecimalFormat("00")
                            .format(voice_long % 3600 / 60);
                    String second = new DecimalFormat("00")
                            .format(voice_long % 60);
                    im_recond.setText("正在录音…" + minute + ":" + second);
                    mHandler.sendEmptyMessageDelayed(1, 1000);

                    break;
                // Sent for an out-of-range sample; the timer keeps counting but the balloon stops
                // growing.
                case 2:
                    canRunAnim = false;

                    break;
                // Sent for an in-range sample, letting the next tick grow the balloon.
                case 3:
                    canRunAnim = true;
                    break;

            }
        }
    };
    /**
     * elapsedRealtime when timing of the current balloon began; 0 means not yet started, and both
     * the record tap and the tick fill it in.
     */
    private long ctime;
    RoadPresenter presenter;
    /**
     * Stays null until request 4 succeeds, and getRecondSound then uses 65 and 80.
     */
    UserVoiceStandardBean userVoiceStandardBean;
    /**
     * Seconds since ctime, raised by submitOneVoiceBig to at least voice_long before being sent as
     * train_hour_long.
     */
    int txtTime;
    TextView txNumber;
    /**
     * Samples of the current balloon only; it is cleared whenever a balloon is finished.
     */
    List<Double> volumList;
    AlertDialog dialog;
    /**
     * One bean per finished balloon; the whole list is serialised as the "list" parameter of
     * either submit request.
     */
    private List<BallonCommitBean> submitList = new ArrayList<>();
    /**
     * Overwritten on every sample, either from the user's standard or back to these defaults.
     */
    int volume_start = 65;//精准训练的音量下限
    int volume_end = 80;//精准训练的音量上限
    TextView tx_tips;
    String work_task_id, work_setting_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balloon);
        // Attaching the view is what lets presenter results reach onSuccess and onFail here.
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        init();
        setBack();
        setRight("完成训练");
        right.setOnClickListener(this);
        //吹气球
        setRecondObserver(this);
        addRecond();
        tx_tips = findViewById(R.id.tx_tips);
        txNumber = findViewById(R.id.tx_number);
        txNumber.setText(TextUtil.setTextSpan("吹好了", "0", "个"));
        im_aircraft = findViewById(R.id.im_aircraft);
        aircraftLayoutParams = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
        // Runs after layout, so the measured size can be captured and used later to shrink a full
        // balloon back; until then the 220 x 410 fallback is used.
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
            public void onClick(View view) {
                // Tapping "next balloon" while recording stops first. An unfinished balloon then
                // returns with a toast, leaving recording stopped and the balloon ready to
                // continue.
                if (isReconding) {
                    stopAnimation(im_recond);
                    //停止录音，包括记时停止这些
                    isReconding = false;
                    stopRecond();
                    im_recond.setText("录音");
                    mHandler.removeMessages(1);
                    if (!TextUtils.isEmpty(work_task_id) && !TextUtils.isEmpty(work_setting_id)) {

                        // Submitted here because this path bypasses stopRec, which would otherwise
                        // have done it.
                        if (maxBalloon >= 15) {
                            //提交一个气球数据
                            submitOneVoiceBig();
                        } else {
                            ToastUtil.showToast(BalloonActivity.this, "气球还没吹完哦");
                            return;
                        }
                    } else {
                        if (maxBalloon >= 15) {
                            //提交一个气球数据
                            submitOneVoiceBig();
                        } else {
                            ToastUtil.showToast(BalloonActivity.this, "气球还没吹完哦");
                            return;
                        }

                    }

                }
                // When recording was already off, a full balloon was submitted by stopRec, so this
                // only restores the starting size, counts the balloon and clears its counters.
                if (maxBalloon >= 15) {
                    aircraftLayoutParams.width = aircraftWidth == 0 ? 220 : aircraftWidth;
                    aircraftLayoutParams.height = aircraftHeight == 0 ? 410 : aircraftHeight;
                    im_aircraft.setLayoutParams(aircraftLayoutParams);
                    balloonCount = balloonCount + 1;
                    txNumber.setText(TextUtil.setTextSpan("吹好了", String.valueOf(balloonCount), "个"));
                    ctime = 0l;
                    voice_long = 0;
                    volumList.clear();
                    tx_tips.setText("");
                    tx_tips.setVisibility(View.GONE);
                    maxBalloon = 0;
                } else {
                    ToastUtil.showToast(BalloonActivity.this, "气球还没吹完哦");
                }
            }
        });
        im_recond = findViewById(R.id.im_recond);
        im_recond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //第一次开始录音时加载
                if (allLongTime == 0) {
                    allLongTime = SystemClock.elapsedRealtime();
                }
                if (ctime == 0) {
                    ctime = SystemClock.elapsedRealtime();
                }

                if (isReconding) {
                    //1 停止录音
                    stopRec();
                } else {
                    startAniimation(im_recond);
                    isReconding = true;
                    //2  开始录音
                    if (maxBalloon >= 15) {
                        aircraftLayoutParams.width = aircraftWidth == 0 ? 220 : aircraftWidth;
                        aircraftLayoutParams.height = aircraftHeight == 0 ? 410 : aircraftHeight;
                        im_aircraft.setLayoutParams(aircraftLayoutParams);
                        balloonCount = balloonCount + 1;
                        txNumber.setText(TextUtil.setTextSpan("吹好了", String.valueOf(balloonCount), "个"));
                        ctime = 0l;
                        voice_long = 0;
                        volumList.clear();
                        tx_tips.setText("");
                        tx_tips.setVisibility(View.GONE);
                        maxBalloon = 0;
                    }

                    //2.2 记录时间
                    startRecond();
                    im_recond.setText("正在录音…");
                    // The first tick runs at once, so voice_long reaches 1 as soon as recording
                    // starts.
                    mHandler.sendEmptyMessage(1);
                }

            }
        });

        voice_long = 0;
        volumList = new ArrayList<>();

        getUserVoiceStandard();
        // A work_task_id extra switches the activity to homework mode and fetches the work
        // setting.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("work_task_id"))) {
            work_task_id = getIntent().getStringExtra("work_task_id");
            right.setText("提交");
            getVoiceWork();
        }
    }

    protected void onStart() {
        super.onStart();

        // Runs on every onStart; showRule itself decides from a stored flag whether to show
        // anything.
        showRule(this, "对着话筒读“啊”，持续时间越长，气球会越大哦~");
    }

    /**
     * Stops recording and the tick loop. A full balloon is submitted and its counters cleared, but
     * maxBalloon stays at 15, so the next tap on either button resizes the image and counts the
     * balloon.
     */
    private void stopRec() {
        stopAnimation(im_recond);
        tx_tips.setVisibility(View.GONE);
        //停止录音，包括记时停止这些
        isReconding = false;
        stopRecond();
        im_recond.setText("录音");
        mHandler.removeMessages(1);
        if (!TextUtils.isEmpty(work_task_id) && !TextUtils.isEmpty(work_setting_id)) {

            if (maxBalloon >= 15) {
                //提交一个气球数据
                submitOneVoiceBig();
                ctime = 0l;
                voice_long = 0;
                volumList.clear();
            }
        } else {
            if (maxBalloon >= 15) {
                //提交一个气球数据
                submitOneVoiceBig();
                ctime = 0l;
                voice_long = 0;
                volumList.clear();
            }


        }
    }

    /**
     * Averages the volume samples of the current balloon into a whole number. Callers must make
     * sure volumList is not empty, because integer division by zero throws ArithmeticException.
     * The running sum is cut to an int after every sample, so 70.6 and 71.7 give sum 70, then 141,
     * and an average of 70.
     */
    private void submitOneVoiceBig() {
        int sum = 0;
        for (int i = 0; i < volumList.size(); i++) {
            sum = (int) (sum + volumList.get(i));
        }
        int voice_big = sum / volumList.size();

        BallonCommitBean ballonCommitBean = new BallonCommitBean();
        ballonCommitBean.setVoice_big(voice_big);
        ballonCommitBean.setVoice_long(voice_long);
        // The score bands use the fixed values 65 and 80, not the user's volume_start and
        // volume_end. From 65 to 80 scores 90, above 80 scores 60, from 40 to 65 scores 50, and
        // anything below 40 scores 30.
        if (65 <= voice_big && voice_big <= 80) {
            ballonCommitBean.setTotal_score(90);
        } else if (voice_big > 80) {
            ballonCommitBean.setTotal_score(60);
        } else if (40 <= voice_big && voice_big < 65) {
            ballonCommitBean.setTotal_score(50);
        } else if (voice_big < 40) {
            ballonCommitBean.setTotal_score(30);
        } else {
            ballonCommitBean.setTotal_score(19);
        }

        // Train length sent is the larger of the two counts; with voice_long 20 and txtTime 18, 20
        // is sent.
        if (voice_long > txtTime) {
            txtTime = voice_long;
        }
        ballonCommitBean.setTrain_hour_long(txtTime);
        reqTime = reqTime + voice_long;
        submitList.add(ballonCommitBean);

    }


    //获取用户的精准训练标准
    private void getUserVoiceStandard() {
        Map<String, String> params = new HashMap<>();
        params.put("train_type", "1");
        // The 4 matches case 4 in onSuccess, which stores the returned standard.
        presenter.getUserVoiceStandard(params, 4);

    }

    //提交精准训练
    private void doSubmitAllTrain() {
        // Request 3; its success opens MainActivity with a report page and closes this screen.
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        params.put("list", JSON.toJSONString(submitList));
        Log.e("veber", "params:" + JSON.toJSONString(submitList));
        presenter.doSubmitAllTrain(params, 3);
    }

    /**
     * Homework submission, request 5; success only toasts and finishes. Nothing is sent without a
     * work_task_id.
     */
    private void doWorkSubmitOneVoice() {
        if (!TextUtils.isEmpty(work_task_id)) {
            showWhiteProgressDialog("加载中");
            Map<String, String> params = new HashMap<>();
            params.put("train_long", "" + reqTime);
            params.put("work_type", "2");
            params.put("work_task_id", work_task_id);
            params.put("list", JSON.toJSONString(submitList));
            presenter.doWorkSubmitOneVoice(params, 5);

        }
    }

    private void getVoiceWork() {
        //work_task_id  work_type
        Map<String, String> params = new HashMap<>();
        params.put("work_task_id", work_task_id);
        params.put("work_type", "2");
        // Request 6 fills work_setting_id on success; failure shows a dialog whose button closes
        // the activity.
        presenter.getVoiceWork(params, 6);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        //关闭录音
        stopRecond();

        // Drops any pending tick so the handler no longer touches views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSuccess(Object baseBean, int type) {
        // Called for every result, including requests 4 and 6, which never showed a progress
        // dialog.
        hideWhiteProgressDialog();
        switch (type) {

            case 3:
                //提交 成功
                VoiceResultBean voiceResultBean = (VoiceResultBean) baseBean;
                ToastUtil.showToast(this, " 操作成功");
                Intent intent = new Intent(BalloonActivity.this, MainActivity.class);
                // Uses the report id from the response when data is present, otherwise the general
                // training record page.
                if (voiceResultBean.getData() != null) {
                    intent.putExtra("url", "file:///android_asset/web/parent/voice_training_report2.html?report_train_id=" + voiceResultBean.getData().getReport_train_id());
                } else {
                    intent.putExtra("url", "file:///android_asset/web/parent/training_record.html");
                }

                startActivity(intent);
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
                work_setting_id = voiceWorkBean.getData().getWork_setting_id();
                break;
        }

    }

    @Override
    public void onFail(String msg, int type) {
        hideWhiteProgressDialog();
        if (type == 6) {

            // dialog is shared with showRule, so any dialog still showing is closed before this
            // one replaces it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(BalloonActivity.this);
            dialog = builder.create();
            View view = View.inflate(BalloonActivity.this, R.layout.dialog_rule, null);
            TextView title = view.findViewById(R.id.title);
            TextView content = view.findViewById(R.id.content);
            title.setText("提示");
            content.setText("获取作业信息失败,请重试。");
            dialog.setView(view);
            dialog.show();

            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Sized in dp through DimendUtil, so the box keeps the same physical size across
            // screen densities.
            lp.width = DimendUtil.dip2px(this, 255);
            lp.height = DimendUtil.dip2px(this, 344);
            dialog.getWindow().setAttributes(lp);

            TextView btnConfirm = view.findViewById(R.id.tx_confirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing with the confirm button also leaves the activity, since training
                    // can't continue without the work information.
                    dialog.dismiss();
                    finish();
                }
            });

        } else if (type == 4) {
            ToastUtil.showToast(this, "获取数据失败");
            finish();
        }
    }

    @Override
    public void showError() {
        hideWhiteProgressDialog();
    }

    @Override
    public void complete() {

    }

    /**
     * Starting balloon size captured after layout; both stay 0 until that post runs, which
     * triggers the 220 x 410 fallback.
     */
    int aircraftWidth, aircraftHeight;

    @Override
    public void onClick(View v) {
        // An unfinished attempt that has samples is submitted as well, so partial work counts. The
        // size check also protects the division in submitOneVoiceBig. A balloon that stopRec, or an
        // earlier tap here, already submitted has voice_long 0 and no samples, so it is never
        // submitted twice.
        if (v.getId() == R.id.right) {
            if (!TextUtils.isEmpty(work_task_id)) {
                if (voice_long > 0 && volumList.size() > 0) {
                    submitOneVoiceBig();
                    ctime = 0l;
                    voice_long = 0;
                    volumList.clear();
                }

                if (submitList == null || submitList.size() <= 0) {
                    ToastUtil.showToast(this, "您还没开始训练哦");
                    return;
                }
                doWorkSubmitOneVoice();
            } else {
                if (voice_long > 0 && volumList.size() > 0) {
                    submitOneVoiceBig();
                    ctime = 0l;
                    voice_long = 0;
                    volumList.clear();
                }

                if (submitList == null || submitList.size() <= 0) {
                    ToastUtil.showToast(this, "您还没开始训练哦");
                    return;
                }
                doSubmitAllTrain();
            }

        }
    }

    @Override
    public void getRecondSound(double sound) {
        Log.e("veb", "录音音量" + sound);
        // Samples that arrive while not recording are not stored and only reset the balloon's
        // margin.
        if (isReconding) {
            volumList.add(sound);
            // The range is re-read on every sample, so a standard arriving mid-session takes
            // effect at once.
            if (userVoiceStandardBean != null && userVoiceStandardBean.getData() != null) {
                volume_start = userVoiceStandardBean.getData().getVolume_start();
                volume_end = userVoiceStandardBean.getData().getVolume_end();
            } else {
                volume_start = 65;
                volume_end = 80;
            }
            // With the 65 to 80 defaults, 60 says "too quiet", 85 says "too loud", and 70 hides
            // the tip and lets the balloon grow.
            if (sound < volume_start) {
                tx_tips.setVisibility(View.VISIBLE);
                tx_tips.setText("你的音量太小了，要大声一点哦~");
                mHandler.sendEmptyMessage(2);
            } else if (sound > volume_end) {
                tx_tips.setVisibility(View.VISIBLE);
                tx_tips.setText("你的音量过大，要小声一点哦~");
                mHandler.sendEmptyMessage(2);
            } else {
                tx_tips.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(3);
            }
            soundIndex = sound;
        } else {
            // Keeps the balloon at the minHeight margin while idle.
            airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
            airLayoutParame.bottomMargin = DimendUtil.dip2px(this, minHeight);
            im_aircraft.setLayoutParams(airLayoutParame);
        }

    }


    //弹窗
    public void showRule(Context context, String con) {
        // Reads the flag set by the cancel button below. Confirm only closes the dialog, so the
        // tip returns on the next onStart, while cancel stores true and suppresses it from then
        // on.
        boolean balloonTips = SharedPreferencesUtil.getInstance().getBoolean("balloonTips");
        if (!balloonTips) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            dialog = builder.create();
            View view = View.inflate(context, R.layout.dialog_rule2, null);
            TextView title = view.findViewById(R.id.title);
            TextView content = view.findViewById(R.id.content);
            title.setText("提示");
            content.setText(con);
            dialog.setView(view);
            dialog.show();

            Window window = dialog.getWindow();
            // A transparent window background lets the inflated dialog_rule2 layout supply the
            // dialog's visible shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = DimendUtil.dip2px(this, 255);
            lp.height = DimendUtil.dip2px(this, 255);
            dialog.getWindow().setAttributes(lp);

            TextView btnConfirm = view.findViewById(R.id.tx_confirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            TextView btnCancle = view.findViewById(R.id.tx_cancle);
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

    /**
     * Reused by each growth tick to resize the balloon.
     */
    RelativeLayout.LayoutParams growLayoutParams;


    //按钮闪烁的动画效果
    public void startAniimation(View view) {//将对象作为参数传进来
        // Fades from 0.1 to full opacity every second and restarts endlessly until stopAnimation
        // clears it from the view.
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setDuration(1000);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.RESTART);
        view.setAnimation(alpha);
        alpha.start();
    }

    //停止动画
    public void stopAnimation(View view) {
        view.clearAnimation();
    }
}
