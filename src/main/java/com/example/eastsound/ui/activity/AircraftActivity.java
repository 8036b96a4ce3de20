/*
 * Runs a voice-volume game. While a recording runs, each volume sample from getRecondSound is
 * stored and lifts the aircraft image, and a Handler ticks once a second to count and show the
 * recording length. Stopping a recording scores its average volume. Outside homework mode the
 * result is sent at once under the report id kept in SharedPreferences; in homework mode (a
 * work_task_id extra) it is queued in submitList. The right-hand button then submits everything
 * through doSubmitAllVoiceBig or doWorkSubmitOneVoice, and RoadPresenter replies return to
 * onSuccess or onFail tagged with the type number each caller passed.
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
import com.alibaba.fastjson.TypeReference;
import com.example.eastsound.Interface.RecondObserver;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.BallonCommitBean;
import com.example.eastsound.bean.CreateVoiceBigReportBean;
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

public class AircraftActivity extends BaseActivity implements RecondObserver, CommonContract.View,View.OnClickListener {
    ImageView im_aircraft, cloud;
    TextView im_recond;
    /**
     * True between the start and stop clicks. getRecondSound stores samples and lifts the aircraft
     * only while it is set, and dealSound can also clear it.
     */
    boolean isReconding = false;
    /**
     * Whole seconds from ctime to the latest tick, raised to voice_long when a recording is
     * scored.
     */
    int txtTime;
    TextView txNumber;
    private double soundIndex = 0;
    /**
     * Bottom margin in dp last given to the aircraft, sound × 3.2.
     */
    private double flyheight=12;
    private int maxHeight=370;
    private int minHeight=12;
    private boolean isfly=false;
    RelativeLayout.LayoutParams airLayoutParame;
    RoadPresenter presenter;
    String work_task_id;
    String work_setting_id;
    AlertDialog dialog;
    private int level;

    /**
     * Counts the ticks in the current recording. The first tick fires at once, so it reads one
     * second ahead of txtTime: a stop 5.5 s in leaves voice_long 6 and txtTime 5.
     */
    int voice_long =0;
    /**
     * Holds the volume samples of the current recording only; it is cleared at each start and
     * averaged at each stop.
     */
    List<Double> volumList;
    /**
     * Gates the right-hand button. It is set by a queued homework recording or by a successful
     * type 2 upload.
     */
    private boolean isHasRecord=false;


    /**
     * Elapsed-realtime base of txtTime; 0 means the next tick must set it.
     */
    private long ctime;
    /**
     * Message 1 is a one-second tick that reschedules itself. removeMessages(1) on stop ends the
     * chain, and onDestroy drops all pending messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (0L == ctime)
                        ctime = SystemClock.elapsedRealtime();
                    voice_long++;
                    // txtTime counts seconds since ctime, which each recording's start zeroes, so
                    // txtTime spans the current recording.
                    txtTime = (int) ((SystemClock.elapsedRealtime() - ctime) / 1000);
                    DecimalFormat dfm = new DecimalFormat("00");
                    // Minutes and seconds of voice_long: 125 ticks give (125 % 3600) / 60 = 2 and
                    // 125 % 60 = 5, shown as 02:05.
                    String mm = dfm.format((voice_long % 3600) / 60);
                    String ss = dfm.format(voice_long % 60);
                    im_recond.setText("正在录音…" + mm + ":" + ss);
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft);
        // Attached here and detached in onDestroy. Every request below passes a type number that
        // onSuccess and onFail switch on.
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        init();
        setBack();
        setRight("完成训练");
        // The base class's right-hand button, handled in onClick below.
        right.setOnClickListener(this);
        // This activity is the RecondObserver, so its getRecondSound receives the volume samples.
        setRecondObserver(this);
        addRecond();
        txNumber = findViewById(R.id.tx_number);
        txNumber.setText(TextUtil.setTextSpan("飞机飞了", "0", "米"));
        cloud = findViewById(R.id.cloud);
        im_aircraft = findViewById(R.id.im_aircraft);
        im_recond = findViewById(R.id.im_recond);
        im_recond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReconding) {
                    // On stop, the aircraft drops back to 12 dp (minHeight) and the tick stops so
                    // voice_long is final; then the recording is scored.
                    stopAnimation(im_recond);
                    isReconding = false;
                    stopRecond();
                    im_recond.setText("录音");
                    airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
                    airLayoutParame.bottomMargin = DimendUtil.dip2px(AircraftActivity.this, 12);
                    im_aircraft.setLayoutParams(airLayoutParame);
                    mHandler.removeMessages(1);
                    // Homework mode uses no report, so its recordings are queued even before the
                    // type 6 reply brings work_setting_id.
                    if (!TextUtils.isEmpty(work_task_id)) {
                   submitOneVoiceBigWork();
                    }else {
                        submitOneVoiceBig();
                    }
                } else {
                    startAniimation(im_recond);
                    isReconding = true;
                    // On start, voice_long and volumList are reset so the score covers this
                    // recording only, and ctime 0 lets the first tick set a fresh base.
                    voice_long=0;
                    ctime=0;
                    volumList.clear();
                    startRecond();
                    im_recond.setText("正在录音…");
                    // Sends the first tick immediately, so the label shows 00:01 at once.
                    mHandler.sendEmptyMessage(1);
                }


            }
        });
        // Each recording's start zeroes it again, and its first tick sets it.
        ctime = SystemClock.elapsedRealtime();
        voice_long =0;
        // Must exist before the first start click clears it.
        volumList=new ArrayList<>();
        // The type 4 reply places the cloud and, outside homework mode, creates a report when none
        // is stored.
        getUserVoiceStandard();
        // A non-empty work_task_id extra switches to homework mode: recordings are queued, the
        // right button reads 提交, and type 6 fetches the homework settings.
        if (getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("work_task_id"))){
             work_task_id=getIntent().getStringExtra("work_task_id");
            right.setText("提交");
            getVoiceWork();
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the tip returns each time until its cancel button stores
        // aircraftTips.
        showRule(this);
    }

    /**
     * Sends empty parameters. The type 1 reply is stored in SharedPreferences as the report that
     * single and final uploads read.
     */
    private void createVoiceBigReport(){
        Map<String, String> parmas = new HashMap<String, String>();
        presenter.doCreateVoiceBigReport(parmas,1);
    }



    private void getUserVoiceStandard() {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("train_type", "1");
        presenter.getUserVoiceStandard(parmas,4);
    }


    /**
     * Averages this recording's samples, scores it by band (65 to 80 scores 90, above 80 scores
     * 60, 40 to 65 scores 50, below 40 scores 30) and queues the result for the homework upload.
     * A recording stopped before any sample averages 0.
     */
    private void submitOneVoiceBigWork() {
        int sum =0;
        for (int i = 0; i < volumList.size(); i++) {
            // The running sum is cast to int after each addition, dropping fractions: samples 70.6
            // and 70.6 sum to 70, then 140, averaging 70.
            sum = (int) (sum + volumList.get(i).doubleValue());
        }
        int voice_big = volumList.isEmpty() ? 0 : sum / volumList.size();
        BallonCommitBean mBallonCommitBean = new BallonCommitBean();
        mBallonCommitBean.setVoice_big(voice_big);
        mBallonCommitBean.setVoice_long(voice_long);
        if (65 <= voice_big && voice_big <= 80) {
            mBallonCommitBean.setTotal_score(90);
        } else if (voice_big > 80) {
            mBallonCommitBean.setTotal_score(60);

        } else if (40 <= voice_big && voice_big < 65) {
            mBallonCommitBean.setTotal_score(50);
        } else if (voice_big < 40) {
            mBallonCommitBean.setTotal_score(30);
        } else {
            mBallonCommitBean.setTotal_score(19);
        }
        // Keeps the larger of tick count and elapsed seconds; because the first tick fires
        // immediately, voice_long normally wins.
        if (voice_long > txtTime) {
            txtTime = voice_long;
        }
        mBallonCommitBean.setTrain_hour_long(txtTime);


        // Each stopped recording adds one entry, and doWorkSubmitOneVoice sends the whole list as
        // JSON.
        submitList.add(mBallonCommitBean);
        isHasRecord=true;

    }
    private List<BallonCommitBean> submitList=new ArrayList();

    private void submitOneVoiceBig(){
        // Shown before the report check; showError hides it when no report exists.
        showWhiteProgressDialog("加载中");
        double avg=0;
        for (int i=0;i<volumList.size();i++){
            avg+=volumList.get(i);
        }
        // Unlike the homework path, samples are summed as doubles. No samples gives 0/0 = NaN:
        // voice_big becomes "0" and every comparison fails, so total_score falls to "19".
        avg=avg/volumList.size();
        Map<String, String> map=new HashMap<>();
        map.put("voice_long",voice_long+"");
        map.put("voice_big",(int)avg+"");

        if (65<=avg&&avg<=80){
            map.put("total_score","90");
        }else if (avg>80){
            map.put("total_score","60");

        }else if (40<=avg&&avg<65){
           map.put("total_score","50");
        }else if (avg<40){
            map.put("total_score","30");
        }else {
            map.put("total_score","19");
        }
        // Reads the report that the type 1 reply stored.
        String createVoiceBigReportBeanStr = SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean");
        CreateVoiceBigReportBean bigReportBean = JSON.parseObject(createVoiceBigReportBeanStr, new TypeReference<CreateVoiceBigReportBean>() {});
        // No report yet (its creation has not returned or failed): the recording cannot be sent.
        if (bigReportBean==null){
            showError();
            return;
        }
        map.put("report_train_id",bigReportBean.getData().getReport_train_id());

        if (voice_long>txtTime){
            txtTime=voice_long;
        }
        map.put("train_hour_long",txtTime+"");
        Log.e("TAG","params："+JSON.toJSONString(map));
        // A type 2 success sets isHasRecord, which enables the final submit.
        presenter.doSubmitOneVoiceBig(map,2);
    }

    /**
     * Reached from onClick only outside homework mode and after isHasRecord. In that mode only a
     * type 2 success sets isHasRecord, so a report was stored by then.
     */
    private void doSubmitAllVoiceBig(){
        showWhiteProgressDialog("加载中");
        Map<String, String> parmars=new HashMap<>();
        String createVoiceBigReportBeanStr = SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean");
        CreateVoiceBigReportBean bigReportBean = JSON.parseObject(createVoiceBigReportBeanStr, new TypeReference<CreateVoiceBigReportBean>() {});
        parmars.put("report_train_id",bigReportBean.getData().getReport_train_id());
        // The type 3 reply opens the report page and clears the stored report.
        presenter.doSubmitAllVoiceBig(parmars,3);
    }
    private void doWorkSubmitOneVoice(){
        if (!TextUtils.isEmpty(work_task_id)) {
            showWhiteProgressDialog("加载中");
            Map<String, String> parmas = new HashMap<String, String>();
            // train_long is txtTime as the last recording left it, not a sum over the queued
            // recordings.
            parmas.put("train_long", txtTime + "");
            parmas.put("work_type", "3");
            parmas.put("work_task_id", work_task_id);
            parmas.put("list", JSON.toJSONString(submitList));
            // A type 5 success finishes the activity.
            presenter.doWorkSubmitOneVoice(parmas, 5);
        }

    }

    private void getVoiceWork(){
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("work_task_id", work_task_id);
        parmas.put("work_type", "3");
        // The type 6 reply yields work_setting_id; a missing one ends in the onFail dialog that
        // closes the activity.
        presenter.getVoiceWork(parmas, 6);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.detachView();
        }
        // Stops recording and removes every pending tick, so none runs on a destroyed activity.
        stopRecond();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Applies hysteresis to the volume: isfly turns on above 60, and once it is on, any sample
     * under 55 clears isReconding, which stops getRecondSound from storing samples. isfly is not
     * reset here.
     */
    public void dealSound(double sound) {
        if (isfly) {
            if (sound < 55) {//声音小于55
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

        // While recording, each sample is kept for scoring and sets the aircraft's bottom margin
        // to sound × 3.2 dp. The cloud uses the same factor at volume_start, so the two margins
        // match when a sample equals volume_start.
        if (isReconding) {
            volumList.add(sound);
         flyheight=sound * 3.2;

            airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
            airLayoutParame.bottomMargin = DimendUtil.dip2px(this, (float) flyheight);
            im_aircraft.setLayoutParams(airLayoutParame);
            soundIndex = sound;
            // The distance shown is three times the margin: sound 50 gives 160 dp and 飞机飞了480米.
            txNumber.setText(TextUtil.setTextSpan("飞机飞了", String.valueOf((int) (flyheight * 3)), "米"));
        } else {
            // Outside a recording the aircraft is pinned at minHeight.
            airLayoutParame = (RelativeLayout.LayoutParams) im_aircraft.getLayoutParams();
            airLayoutParame.bottomMargin = DimendUtil.dip2px(this, minHeight);
            im_aircraft.setLayoutParams(airLayoutParame);
        }
    }


    public void showRule(Context context) {
        // aircraftTips true means the user chose not to see this tip again.
        boolean aircraftTips = SharedPreferencesUtil.getInstance().getBoolean("aircraftTips");
        if (!aircraftTips) {
            // dialog is shared with the onFail dialog, so any one showing is closed before it is
            // replaced.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            dialog = builder.create();
            View view = View.inflate(context, R.layout.dialog_rule2, null);
            TextView title = view.findViewById(R.id.title);
            TextView content = view.findViewById(R.id.content);
            title.setText("提示");
            content.setText("对着话筒读“啊”，音量越大，飞机可以飞的更高哦~");
            dialog.setView(view);
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = DimendUtil.dip2px(this, 255);
            lp.height = DimendUtil.dip2px(this, 255);
            dialog.getWindow().setAttributes(lp);
            TextView tx_confirm = view.findViewById(R.id.tx_confirm);
            tx_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm only closes the dialog, so the tip shows again on the next onStart.
                    dialog.dismiss();
                }
            });


            TextView tx_cancle = view.findViewById(R.id.tx_cancle);
            tx_cancle.setVisibility(View.VISIBLE);
            tx_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel stores the flag, so showRule skips the dialog from then on.
                    SharedPreferencesUtil.getInstance().put("aircraftTips", true);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onSuccess(Object baseBean, int type) {
        hideWhiteProgressDialog();
        // Types: 1 report created, 2 one recording sent, 3 all sent, 4 volume standard, 5 homework
        // sent, 6 homework info.
        switch (type){
            case 1:
                hideWhiteProgressDialog();
                CreateVoiceBigReportBean createVoiceBigReportBean= (CreateVoiceBigReportBean) baseBean;
                // Stored as JSON so uploads and later sessions reuse it; case 4 creates a report
                // only when this entry is empty.
                SharedPreferencesUtil.getInstance().put("createVoiceBigReportBean",JSON.toJSONString(createVoiceBigReportBean));
                break;
            case 2:
                hideWhiteProgressDialog();
                ToastUtil.showToast(AircraftActivity.this, "操作成功");
                isHasRecord=true;
                break;
            case 3:
                hideWhiteProgressDialog();
                ToastUtil.showToast(AircraftActivity.this, "操作成功");
                String createVoiceBigReportBeanStr = SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean");
                CreateVoiceBigReportBean bigReportBean = JSON.parseObject(createVoiceBigReportBeanStr, new TypeReference<CreateVoiceBigReportBean>() {});
                Intent intent=new Intent(AircraftActivity.this,MainActivity.class);
                // With report data, the page opens on that report_train_id; otherwise it opens the
                // general training record page.
                if(bigReportBean.getData()!=null){
                    intent.putExtra("url","file:///android_asset/web/parent/voice_training_report.html?report_train_id="
                            +bigReportBean.getData().getReport_train_id());
                }else {
                    intent.putExtra("url","file:///android_asset/web/parent/training_record.html");
                }

                // Cleared so the next session's type 4 reply creates a new report.
                SharedPreferencesUtil.getInstance().put("createVoiceBigReportBean","");
                startActivity(intent);
                finish();
                break;
            case 4:
                UserVoiceStandardBean userVoiceStandardBean= (UserVoiceStandardBean) baseBean;
                // Uses the same 3.2 factor as the aircraft: volume_start 50 puts the cloud at 160
                // dp.
                double height =userVoiceStandardBean.getData().getVolume_start() * 3.2;

               RelativeLayout.LayoutParams layoutParame = (RelativeLayout.LayoutParams) cloud.getLayoutParams();
                layoutParame.bottomMargin = DimendUtil.dip2px(this, (float) height);
                cloud.setLayoutParams(layoutParame);

                // Homework mode never creates a report.
                if (getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("work_task_id"))){
                }else {
                    String createVoiceBigReportBeanTake = SharedPreferencesUtil.getInstance().getString("createVoiceBigReportBean");
                    if (TextUtils.isEmpty(createVoiceBigReportBeanTake)){
                        createVoiceBigReport();
                    }
                }
                break;
            case 5:
                ToastUtil.showToast(AircraftActivity.this, " 操作成功");
                finish();
                break;
            case 6://获取作业信息
                VoiceWorkBean bean=(VoiceWorkBean) baseBean;
                // Left null when the reply has no data, which onFail below reports.
                work_setting_id=bean.getData()!=null?bean.getData().getWork_setting_id():null;
                if (bean.getData()==null||TextUtils.isEmpty(bean.getData().getWork_setting_id())){
                    // Reuses the failure path, so missing settings show the same closing dialog as
                    // a failed request.
                    onFail("",6);
                }
                break;
        }
    }


    @Override
    public void onFail(String msg, int type) {
        hideWhiteProgressDialog();
        // Homework info is required, so its failure shows a dialog whose button closes the
        // activity; other failures only toast the message.
        if (type==6){
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(AircraftActivity.this);
            dialog = builder.create();
            View view = View.inflate(AircraftActivity.this, R.layout.dialog_rule, null);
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
            lp.width = DimendUtil.dip2px(this, 255);
            lp.height = DimendUtil.dip2px(this, 344);
            dialog.getWindow().setAttributes(lp);
            TextView tx_confirm = view.findViewById(R.id.tx_confirm);
            tx_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
        }else {
            ToastUtil.showToast(AircraftActivity.this, msg);
        }


    }

    @Override
    public void showError() {
        // Also called by submitOneVoiceBig when no report is stored.
        ToastUtil.showToast(AircraftActivity.this, "提交失败");
        hideWhiteProgressDialog();
    }

    @Override
    public void complete() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.right:
                // Both modes refuse to submit before a recording has counted, whether as a queued
                // homework recording or a successful single upload.
                if (!TextUtils.isEmpty(work_task_id)){
                    if (!isHasRecord){
                        ToastUtil.showToast(AircraftActivity.this,"您还没开始训练哦");
                        return;
                    }
                    doWorkSubmitOneVoice();
                }else {
                    if (!isHasRecord){
                        ToastUtil.showToast(AircraftActivity.this,"您还没开始训练哦");
                        return;
                    }
                    doSubmitAllVoiceBig();
                }

                break;



        }

    }


    public void startAniimation(View view) {
        // Fades from 10% to full opacity over one second and restarts until stopAnimation clears
        // it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    public void stopAnimation(View view) {
        view.clearAnimation();
    }


}
