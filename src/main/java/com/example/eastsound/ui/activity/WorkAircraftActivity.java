/*
 * Runs a voice-volume training screen in which an aircraft image rises with microphone loudness,
 * and each recording is posted to a server through RoadPresenter. On creation it asks for the
 * user's volume standard (request 4). That reply places the cloud target and, when no report is
 * kept in SharedPreferences, creates one (request 1) whose id later submissions read back. Tapping
 * the record button toggles recording: starting clears the per-recording samples and starts a
 * one-second Handler tick, while stopping halts the tick and posts that recording's averaged
 * volume (request 2). The right-hand button ends training, either posting work-task results
 * (request 5) or closing the report (request 3), and onSuccess dispatches replies by these request
 * codes.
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
import com.alibaba.fastjson.TypeReference;
import com.example.eastsound.Interface.RecondObserver;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.CreateVoiceBigReportBean;
import com.example.eastsound.bean.UserVoiceStandardBean;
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

public class WorkAircraftActivity extends BaseActivity implements RecondObserver, CommonContract.View, View.OnClickListener {

    /**
     * True only between the start and stop of a recording; getRecondSound keeps samples and moves
     * the aircraft only while it is set.
     */
    boolean isReconding = false;
    ImageView im_aircraft;
    ImageView cloud;
    TextView im_recond;
    /**
     * Elapsed-realtime start of the current recording; 0 means the next Handler tick must set it.
     */
    private long ctime;
    private int level;
    RelativeLayout.LayoutParams airLayoutParame;
    AlertDialog dialog;
    TextView txNumber;

    RoadPresenter presenter;
    //单次口头表达任务音量列表
    List<Double> volumList;
    //单次录音计时秒数
    int voice_long = 0;
    //工作任务ID
    String work_task_id;
    //工作训练时长
    int txtTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft);
        // The presenter reports back through onSuccess, onFail and showError on this activity,
        // which it holds as its view until onDestroy detaches it.
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);

        init();
        setBack();
        setRight("完成训练");
        right.setOnClickListener(this);
        // Registers this activity as the RecondObserver, so volume readings arrive in
        // getRecondSound.
        setRecondObserver(this);
        addRecond();

        txNumber = findViewById(R.id.tx_number);
        txNumber.setText(TextUtil.setTextSpan("飞机飞了", "0", "米"));

        cloud = findViewById(R.id.cloud);
        im_aircraft = findViewById(R.id.im_aircraft);
        im_recond = findViewById(R.id.im_recond);
        im_recond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop branch: returns the aircraft to the 12 dp floor, halts the timer tick and
                // submits the recording just made.
                if (isReconding) {
                    isReconding = false;
                    stopRecond();
                    im_recond.setText("录音");
                    airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
                    airLayoutParame.bottomMargin = DimendUtil.dip2px(WorkAircraftActivity.this, 12);
                    im_aircraft.setLayoutParams(airLayoutParame);
                    // Removing message 1 ends the tick chain, so voice_long and txtTime keep this
                    // recording's values for the submission.
                    mHandler.removeMessages(1);
                    submitOneVoiceBig();
                } else {
                    isReconding = true;
                    // Start branch: resetting voice_long, ctime and the samples makes every
                    // submitted average and duration cover this recording only.
                    voice_long = 0;
                    ctime = 0;
                    volumList.clear();
                    startRecond();
                    im_recond.setText("正在录音…");
                    // Sends the first tick at once; each tick schedules the next one a second
                    // later.
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
        ctime = SystemClock.elapsedRealtime();
        voice_long = 0;
        volumList = new ArrayList<>();
        // Only entries from the work list carry a non-empty work_task_id, and it selects the
        // work-task submission in onClick.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("work_task_id"))) {
            //点工作列表 进入飞机  有ID
            work_task_id = getIntent().getStringExtra("work_task_id");
        }
        //获取用户音量指标数值
        getUserVoiceStandard();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the rule dialog shows again each time the screen comes back to
        // the foreground.
        showRule(this);
    }

    //创建报告接口
    private void createVoiceBigReport() {
        // Sent with no parameters; the reply arrives in onSuccess as type 1 and is stored for
        // later submissions.
        Map<String, String> params = new HashMap<>();
        presenter.doCreateVoiceBigReport(params, 1);
    }

    //获取最低要求音量
    private void getUserVoiceStandard() {
        Map<String, String> params = new HashMap<>();
        params.put("train_type", "1");
        presenter.getUserVoiceStandard(params, 4);
    }

    //提交单次口头表达结果接口
    private void submitOneVoiceBig() {
        showWhiteProgressDialog("加载中");
        double total = 0;
        for (int i = 0; i < volumList.size(); i++) {
            total = total + volumList.get(i);
        }
        // Average of this recording's samples; with no samples this is 0 / 0, which is NaN, whose
        // int cast sends 0 and which fails every range test below.
        double voice_big = total / volumList.size();
        Map<String, String> params = new HashMap<>();
        params.put("voice_long", voice_long + "");
        params.put("voice_big", (int) voice_big + "");
        // Scores the average: 65 to 80 gives 90, above 80 gives 60, 40 up to 65 gives 50, below 40
        // gives 30; for example an average of 72.4 sends voice_big 72 and score 90. The four
        // ranges cover every real number, so the last branch, 19, is reached only for NaN.
        double END = 80.0, START = 65.0;
        if (START <= voice_big && voice_big <= END) {
            params.put("total_score", "90");
        } else {
            if (voice_big > END) {
                params.put("total_score", "60");
            } else if (40 <= voice_big && voice_big < START) {
                params.put("total_score", "50");
            }else if (voice_big < 40){
                params.put("total_score", "30");
            } else {
                params.put("total_score", "19");
            }
        }
        String createVoiceBigReportBeanStr = SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean");
        // Depends on the report stored by case 1 of onSuccess, which only exists after
        // getUserVoiceStandard has returned. Without it the recording cannot be sent.
        CreateVoiceBigReportBean bigReportBean = JSON.parseObject(createVoiceBigReportBeanStr, new TypeReference<CreateVoiceBigReportBean>() {
        });
        // When no report parses from storage, the failure toast shows and nothing is sent.
        if (bigReportBean == null) {
            showError();
            return;
        }
        // Ties this recording to the report created in onSuccess case 1.
        params.put("report_train_id", bigReportBean.getData().getReport_train_id());
        //总训练时常
        params.put("train_hour_long", txtTime + "");
        Log.e("TAG", "params：" + JSON.toJSONString(params));
        // The reply comes back to onSuccess as type 2.
        presenter.doSubmitOneVoiceBig(params, 2);
    }

    //提交全部口头表达结果
    private void doSubmitAllVoiceBig() {
        showWhiteProgressDialog("加载中");
        // Closes the stored report; on success, case 3 blanks the stored value and finishes the
        // screen.
        Map<String, String> params = new HashMap<>();
        String createVoiceBigReportBeanStr = SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean");
        CreateVoiceBigReportBean bigReportBean = JSON.parseObject(createVoiceBigReportBeanStr, new TypeReference<CreateVoiceBigReportBean>() {
        });
        if (bigReportBean == null) {
            showError();
            return;
        }
        params.put("report_train_id", bigReportBean.getData().getReport_train_id());
        presenter.doSubmitAllVoiceBig(params, 3);
    }

    //工作任务提交单次口头表达音量结果和时长
    private void doWorkSubmitOneVoice() {
        // Without a task id nothing is sent and no progress dialog shows.
        if (!TextUtils.isEmpty(work_task_id)) {
            showWhiteProgressDialog("加载中");
            double total = 0;
            for (int i = 0; i < volumList.size(); i++) {
                total = total + volumList.get(i);
            }
            // Uses the samples, tick count and seconds of the last recording only, with no score;
            // the work setting and work type are sent as fixed values.
            double voice_big = total / volumList.size();
            Map<String, String> params = new HashMap<>();
            params.put("voice_long", voice_long + "");
            //飞机详情
            params.put("work_setting_id", "1");
            //工作训练时长
            params.put("train_long", txtTime + "");
            params.put("voice_big", (int) voice_big + "");
            params.put("work_type", "3");
            params.put("work_task_id", work_task_id);
            presenter.doWorkSubmitOneVoice(params, 5);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
        // Stopping the recorder and clearing all Handler messages ends the tick chain, which would
        // otherwise keep rescheduling itself after the activity is gone.
        stopRecond();
        mHandler.removeCallbacksAndMessages(null);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // ctime was zeroed when recording started, so the first tick marks the start
                    // time and later ticks leave it unchanged.
                    if (0 == ctime) {
                        ctime = SystemClock.elapsedRealtime();
                    }
                    voice_long++;
                    // txtTime counts seconds since the current recording's first tick set ctime,
                    // while voice_long counts its ticks.
                    txtTime = (int) ((SystemClock.elapsedRealtime() - ctime) / 1000);
                    // Formats minutes and seconds within the hour: txtTime 3725 gives 3725 % 3600
                    // / 60 = 2 and 3725 % 60 = 5, so the button reads 02:05; whole hours are
                    // dropped.
                    final String mm = new DecimalFormat("00").format(txtTime % 3600 / 60);
                    final String ss = new DecimalFormat("00").format(txtTime % 60);
                    im_recond.setText("正在录音…" + mm + ":" + ss);
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                default:

                    break;
            }
        }
    };

    private double soundIndex = 0;
    private double flyheight = 12;
    //最大飞行高度 370
    private int maxHeight = 370;
    private int minHeight = 12;
    private boolean isfly = false;

    public void dealSound(double sound) {
        if (isfly) {
            if (sound < 55) {
                isReconding = false;
            }
        } else {
            if (sound > 60) {
                isfly = true;
            }
        }
    }

    @Override
    public void getRecondSound(double sound) {
        Log.e("veb", "录音音量" + sound);
        if (isReconding) {
            // Every reading taken while recording joins the average that submitOneVoiceBig and
            // doWorkSubmitOneVoice compute.
            volumList.add(sound);
            //按音量计算飞机高度
            flyheight = sound * 3.2d;
            // A reading of 50 gives a 160 dp bottom margin, and the label shows (int)(160 * 3) =
            // 480.
            airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
            airLayoutParame.bottomMargin = DimendUtil.dip2px(this, (float) flyheight);
            im_aircraft.setLayoutParams(airLayoutParame);
            soundIndex = sound;
            txNumber.setText(TextUtil.setTextSpan("飞机飞了", String.valueOf((int) (flyheight * 3d)), "米"));
        } else {
            // Outside recording, each reading holds the aircraft at the 12 dp floor.
            airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
            airLayoutParame.bottomMargin = DimendUtil.dip2px(this, minHeight);
            im_aircraft.setLayoutParams(airLayoutParame);
        }
    }

    public void showRule(Context mContext) {
        // Dismisses a dialog still showing from an earlier onStart so two do not stack.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        dialog = builder.create();
        View dialogView = View.inflate(mContext, R.layout.dialog_rule, null);
        TextView title = dialogView.findViewById(R.id.title);
        TextView content = dialogView.findViewById(R.id.content);
        title.setText("提示");
        content.setText("对着话筒读“啊”，音量越大，飞机可以飞的更高哦~");
        dialog.setView(dialogView);
        dialog.show();
        Window window = dialog.getWindow();
        // The transparent window background lets the inflated dialog_rule layout set the visible
        // shape; the window is centred and sized to 255 by 344 dp.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DimendUtil.dip2px(this, 255);
        lp.height = DimendUtil.dip2px(this, 344);
        dialog.getWindow().setAttributes(lp);

        TextView btnConfirm = dialogView.findViewById(R.id.tx_confirm);
        //点击确定关闭对话框
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(Object baseBean, int type) {
        switch (type) {
            case 1:
                //创建语音报告
                hideWhiteProgressDialog();
                // Stores the new report as JSON; submitOneVoiceBig and doSubmitAllVoiceBig read
                // its report_train_id back.
                CreateVoiceBigReportBean bigReportBean = (CreateVoiceBigReportBean) baseBean;
                SharedPreferencesUtil.getInstance().put("createVoiceBigReportBean", JSON.toJSONString(bigReportBean));
                break;
            case 2:
                //提交单次口头表达结果
                hideWhiteProgressDialog();
                ToastUtil.showToast(this, "操作成功");

                break;

            case 3:
                //提交全部口头表达结果
                hideWhiteProgressDialog();
                ToastUtil.showToast(this, "操作成功");
                // Blanking the stored report makes the next volume-standard reply create a new
                // one.
                SharedPreferencesUtil.getInstance().put("createVoiceBigReportBean", "");
                finish();
                break;
            case 4:
                //查询用户要求飞行高度求音量
                UserVoiceStandardBean userVoiceStandardBean = (UserVoiceStandardBean) baseBean;
                //高度换算
                double height = userVoiceStandardBean.getData().getVolume_start() * 3.2d;
                //用户要求高度设置
                RelativeLayout.LayoutParams layoutParame = (RelativeLayout.LayoutParams) cloud.getLayoutParams();
                // Uses the same 3.2 dp per unit as getRecondSound, so the aircraft reaches the
                // cloud when a reading equals volume_start; for example volume_start 60 puts the
                // cloud at 192 dp.
                layoutParame.bottomMargin = DimendUtil.dip2px(WorkAircraftActivity.this, (float) height);
                cloud.setLayoutParams(layoutParame);
                //还没有报告时先创建报告
                String createVoiceBigReportBeanStr = SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean");
                // A report is created only when none is stored, so a report left by an earlier
                // visit is reused.
                if (TextUtils.isEmpty(createVoiceBigReportBeanStr))
                    createVoiceBigReport();
                break;
            case 5:
                //提交语音训练音量时长
                ToastUtil.showToast(this, " 操作成功");
                // Closes the screen once the work-task result is accepted.
                finish();
                break;

        }
    }

    @Override
    public void onFail(String msg, int type) {
        // Only hides the progress dialog; no message is shown.
        hideWhiteProgressDialog();
    }

    @Override
    public void showError() {
        // Shows a submission-failed toast and hides any progress dialog.
        ToastUtil.showToast(this, "提交失败");
        hideWhiteProgressDialog();
    }

    @Override
    public void complete() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Work-task entries submit the last recording and finish; other entries close the
                // report with request 3.
                if (!TextUtils.isEmpty(work_task_id)) {
                    //点工作列表 进入飞机  有ID
                    doWorkSubmitOneVoice();
                } else {
                    doSubmitAllVoiceBig();
                }
                break;
        }
    }
}
