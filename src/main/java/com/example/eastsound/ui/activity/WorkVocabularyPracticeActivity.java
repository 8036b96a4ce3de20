/*
 * Runs a vocabulary homework practice screen. It loads a task's word cards from the server and
 * shows them as a swipeable, snapping stack. The learner records themselves reading the current
 * card, the speech engine scores the recording in the cloud, and the score is uploaded. Control
 * runs from the record button into AIRecorder.Callback, which opens an engine session and feeds it
 * audio, and then into the engine callback, which stores the JSON result in sdkJson and signals
 * mHandler; mHandler attaches the result to the card at recordPosition and calls doSubmitVo.
 * Presenter replies return to onSuccess keyed by request code: 1 for the card list, 3 for a score
 * upload, 4 for finishing the training.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chivox.AIEngine;
import com.chivox.AIEngineHelper;
import com.chivox.AIRecorder;
import com.example.eastsound.R;
import com.example.eastsound.adapter.WorkVoPracticeAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base2.BaseActivity2;
import com.example.eastsound.base2.BasePresenter2;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.CommonBean;
import com.example.eastsound.bean.ServerVoDetailBean;
import com.example.eastsound.bean.WorkVoBean;
import com.example.eastsound.mvp.contract.CommonContract;
import com.example.eastsound.mvp.presenter.RoadPresenter;
import com.example.eastsound.util.MP3Player;
import com.example.eastsound.util.ToastUtil;
import com.example.eastsound.util.pinyin4j.PinyinFormatter;
import com.example.eastsound.widget.MicDialog;
import com.example.eastsound.widget.RecyclerViewPageChangeListenerHelper;
import com.example.eastsound.widget.flipview.EasyFlipView;
import com.example.eastsound.widget.swipecard.SwipeRightLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkVocabularyPracticeActivity extends BaseActivity2 implements CommonContract.View {

    /**
     * Set when recording stops; the engine callback subtracts it from waitEndTime to log how long
     * the scored result took to arrive.
     */
    private long waitStartTime;
    /**
     * Set on the UI thread when recording begins; doSubmitVo subtracts it from trainHourEndTime to
     * get train_long in whole seconds.
     */
    private long trainHourStartTime;

    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.button_playback)
    TextView mButtonPlayback;
    @BindView(R.id.button_record)
    TextView mButtonRecord;
    @BindView(R.id.button_to_be_learned)
    TextView mButtonToBeLearned;
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;
    @BindView(R.id.tv_syllable_training)
    TextView mTvSyllableTraining;
    @BindView(R.id.frame_layout_left)
    Guideline mFrameLayoutLeft;
    @BindView(R.id.tv_syllable_practice_top)
    Guideline mTvSyllablePracticeTop;
    @BindView(R.id.video_player)
    JzvdStd video_player;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.rl_syll)
    RelativeLayout rl_syll;
    @BindView(R.id.rl_voca)
    RelativeLayout rl_voca;
    @BindView(R.id.button_video)
    TextView mButtonVideo;
    @BindView(R.id.ic_close)
    ImageView ic_close;

    RoadPresenter presenter;
    /**
     * Cards returned by the list request; onSuccess case 1 appends to it and setData hands it to
     * the adapter.
     */
    private List<WorkVoBean.DataBean> mList;
    /**
     * Set in onStopped, so train_long covers the span from the start of recording to its stop.
     */
    private long trainHourEndTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllable_training);
        ButterKnife.bind(this);
        // The presenter is built and attached here, not through onCreatePresenter, which returns
        // null. It is attached before getList sends the first request.
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        setToolBar();
        mList = new ArrayList<>();
        // The layout is shared with syllable training, so the syllable panel is hidden and only
        // the vocabulary panel is shown.
        rl_syll.setVisibility(View.GONE);
        rl_voca.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            // work_task_id and type feed every request. A type of "音节" selects the syllable list
            // and work_type 0; any other value selects the classify list and work_type 1.
            id = getIntent().getIntExtra("id", 0);
            work_task_id = getIntent().getStringExtra("work_task_id");
            type = getIntent().getStringExtra("type");
            getList();
            // A 10-second countdown with 1-second ticks caps each recording. onStarted starts it
            // and onStopped cancels it.
            timeCount = new TimeCount(10000, 1000);
        }
        video_player.fullscreenButton.setVisibility(View.GONE);
    }

    @Override
    protected BasePresenter2 onCreatePresenter() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the finish_training item that setToolBar's menu listener
        // handles.
        getMenuInflater().inflate(R.menu.menu_toolbar_custom, menu);
        return super.onCreateOptionsMenu(menu);
    }



    private void setToolBar() {
        // Raises the title text above its siblings so the transparent toolbar does not cover it.
        mTvSyllableTraining.bringToFront();
        ImmersionBar.with(this).transparentStatusBar().init();
        setSupportActionBar(mToolBar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        mToolBar.setNavigationIcon(R.drawable.back_left);
        mToolBar.setNavigationOnClickListener(v -> finish());
        mToolBar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.finish_training) {
                // isHasRecord becomes true only after a score upload succeeds (onSuccess case 3),
                // so the whole training can be submitted only after at least one card has been
                // scored.
                if (isHasRecord) {
                    doWorkSubmitTrain();
                } else {
                    ToastUtil.showToast(this, "您还没有训练哦~");
                }
            }
            return true;
        });
    }

    public void getList() {
        Map<String, String> params = new HashMap<>();
        // Both branches send the same work_task_id with request code 1, so onSuccess case 1 parses
        // either list the same way.
        if (TextUtils.equals("音节", type)) {
            params.put("work_task_id", work_task_id);
            presenter.getSyllableVoList(params, 1);
        } else {
            params.put("work_task_id", work_task_id);
            presenter.getClassifyVoList(params, 1);
        }
    }

    WorkVoPracticeAdapter mAdapter;
    String work_setting_id;
    private boolean isRecording = false;


    /**
     * Builds the score submission of the card recorded from sdkJson: result.overall becomes
     * total_score, and each entry of result.details becomes one ServerVoDetailBean. A
     * JSONException here hides the progress dialog itself; otherwise onSuccess or onFail hides it.
     */
    public void doSubmitVo() {


        try {
            showWhiteProgressDialog("加载中");
            // The user may have swiped on since the recording stopped.
            WorkVoBean.DataBean recorded = mAdapter.getData().get(recordPosition);
            Map<String, String> params = new HashMap<>();
            params.put("work_setting_id", recorded.getWork_setting_id());
            params.put("vocabulary_id", recorded.getId() + "");
            params.put("work_task_id", work_task_id);
            // getInt and getString throw JSONException when a key is absent. Any missing field in
            // result or its details ends in the catch below and sends nothing, while phone and its
            // fields are read with opt methods and may be absent.
            params.put("total_score", sdkJson.getJSONObject("result").getInt("overall") + "");
            JSONArray array = sdkJson.getJSONObject("result").getJSONArray("details");
            if (array != null && array.length() > 0) {
                List<ServerVoDetailBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ServerVoDetailBean bean = new ServerVoDetailBean();
                    bean.setSpell(array.getJSONObject(i).getString("char") == null ? "" : array.getJSONObject(i).getString("char"));
                    bean.setTone(array.getJSONObject(i).getString("tone") == null ? "" : array.getJSONObject(i).getString("tone"));
                    bean.setScore(array.getJSONObject(i).getString("score") == null ? "" : array.getJSONObject(i).getString("score"));
                    bean.setCharacters(array.getJSONObject(i).getString("chn_char") == null ? "" : array.getJSONObject(i).getString("chn_char"));

                    JSONArray phoneArray = array.getJSONObject(i).optJSONArray("phone");
                    if (phoneArray != null && phoneArray.length() > 0) {
                        List<ServerVoDetailBean.ListPhoneBean> listPhoneBeans = new ArrayList<>();
                        for (int j = 0; j < phoneArray.length(); j++) {
                            ServerVoDetailBean.ListPhoneBean phoneBean = new ServerVoDetailBean.ListPhoneBean();
                            JSONObject phoneJson = phoneArray.optJSONObject(j);
                            phoneBean.setVowel(phoneJson.optString("vowel"));
                            phoneBean.setScore(phoneJson.optInt("score"));
                            listPhoneBeans.add(phoneBean);
                        }
                        bean.setList_phone(listPhoneBeans);
                    }

                    // Details are matched to the card's characters by index. For example, with 3
                    // details and 2 characters on the card, the third detail is sent with
                    // single_id 0.
                    if ((recorded.getList() != null) && (recorded.getList().size() > 0)) {
                        if (i <= (recorded.getList().size() - 1)) {
                            bean.setSingle_id(recorded.getList().get(i).getSingle_id());
                        } else {
                            bean.setSingle_id(0);
                        }
                    } else {
                        bean.setSingle_id(0);
                    }
                    list.add(bean);
                }
                // detail_score is sent only when the engine returned at least one detail entry;
                // otherwise the request carries total_score alone.
                params.put("detail_score", JSON.toJSONString(list));
            }
            params.put("record_url", sdkJson.getString("audioUrl"));
            if (TextUtils.equals(type, "音节")) {
                params.put("work_type", "0");
            } else {
                params.put("work_type", "1");
            }
            // Integer division truncates to whole seconds. For example, a start at 1000 ms and a
            // stop at 4500 ms gives 3.
            params.put("train_long", (trainHourEndTime - trainHourStartTime) / 1000 + "");
            Log.e("veber", "doWorkSubmitVo--->:" + JSON.toJSONString(params));
            presenter.doWorkSubmitVo(params, 3);

        } catch (JSONException e) {
            e.printStackTrace();
            hideWhiteProgressDialog();
        }
    }

    /**
     * Request code 4 leads onSuccess to show a toast and close the screen.
     */
    public void doWorkSubmitTrain() {
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        params.put("work_task_id", work_task_id);
        if (TextUtils.equals(type, "音节")) {
            params.put("work_type", "0");
        } else {
            params.put("work_type", "1");
        }
        presenter.doWorkSubmitTrain(params, 4);
    }

    @Override
    public void onSuccess(Object baseBean, int type) {
        // The progress dialog is hidden for every reply code before the reply is handled.
        hideWhiteProgressDialog();
        switch (type) {
            case 1:
                WorkVoBean bean = (WorkVoBean) baseBean;
                List<WorkVoBean.DataBean> wlist = bean.getData();
                // Builds each card's display pinyin: every character's spell, with all whitespace
                // removed, is followed by its tone. For example, spells "n i" and "hao" with tones
                // 3 and 3 give "ni3hao3", which PinyinFormatter then formats.
                for (int i = 0; i < wlist.size(); i++) {
                    WorkVoBean.DataBean dataBean = wlist.get(i);
                    List<WorkVoBean.DataBean.ListBean> listBeans = dataBean.getList();
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int j = 0; j < listBeans.size(); j++) {
                        String spell = listBeans.get(j).getSpell().replaceAll("\\s*", "");
                        stringBuffer.append(spell + listBeans.get(j).getTone());
                    }
                    dataBean.setPinyin_name(PinyinFormatter.formatHanyuPinyin(stringBuffer.toString()));
                }
                // The engine refText (word) starts as the first card's word, matching
                // currentPosition 0, until onPageSelected changes it.
                if (wlist.size() > 0) {
                    word = wlist.get(0).getVoca_name();
                    work_setting_id = wlist.get(0).getWork_setting_id();
                }
                Log.e("veber", work_setting_id + "onSuccess:" + JSON.toJSONString(bean));
                mList.addAll(wlist);
                if (mList.size() > 0) {
                    setData();
                }
                break;
            case 2:
                CommonBean commonBean = (CommonBean) baseBean;
                ToastUtil.showToast(this, commonBean.getMsg());
                mButtonToBeLearned.setText("学会啦");
                break;
            case 3:
                try {
                    // Stores the uploaded recording's URL on the card recorded, not the visible
                    // one, so button_playback can play it later.
                    mAdapter.getData().get(recordPosition).setRecord_url("http://" + sdkJson.getString("audioUrl") + ".mp3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast(this, "操作成功");
                isHasRecord = true;
                break;
            case 4:
                ToastUtil.showToast(this, "操作成功");
                finish();
                break;
        }
    }

    @Override
    public void onFail(String msg, int type) {
        // Failure replies hide the progress dialog but leave isHasRecord and the card's record URL
        // unchanged.
        ToastUtil.showToast(this, msg);
        hideWhiteProgressDialog();
    }

    @Override
    public void showError() {
        ToastUtil.showToast(this, "提交失败");
        hideWhiteProgressDialog();
    }

    @Override
    public void complete() {

    }


    private void setData() {
        // Posting defers setup until mFrameLayout has been laid out, so its real size is known.
        // For example, a 600-wide by 900-high frame gives a ratio of 1.5 for the card layout
        // manager.
        mFrameLayout.post(() -> {
            int width = mFrameLayout.getWidth();
            int height = mFrameLayout.getHeight();
            float heightWidthRatio = (float) height / width;
            SwipeRightLayoutManager layoutManager = new SwipeRightLayoutManager(heightWidthRatio, 0.9f);
            mRecyclerView.setLayoutManager(layoutManager);
            // With no item animator, the notifyItemChanged call from mHandler redraws the scored
            // card without a change animation.
            mRecyclerView.setItemAnimator(null);
            mAdapter = new WorkVoPracticeAdapter(WorkVocabularyPracticeActivity.this, mList);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.easyFlipView:
                            ((EasyFlipView) view).setToHorizontalType();
                            ((EasyFlipView) view).setFlipDuration(700);
                            ((EasyFlipView) view).flipTheView();
                            break;
                        case R.id.demonstration:
                            // Toggles this card's demonstration panel and swaps the button image
                            // to match its visibility.
                            RelativeLayout relativeLayout = (RelativeLayout) adapter.getViewByPosition(position, R.id.rl_demonstration);
                            if (relativeLayout.getVisibility() == View.VISIBLE) {
                                relativeLayout.setVisibility(View.GONE);
                                view.setBackgroundResource(R.mipmap.button_demonstration);
                            } else {
                                relativeLayout.setVisibility(View.VISIBLE);
                                view.setBackgroundResource(R.mipmap.icon_hbc_gray);
                            }
                            break;
                        // Both demonstration buttons open the same parent demonstration screen for
                        // the tapped card.
                        case R.id.btn_demonstration_playback:
                            goParentDemo(mAdapter.getData().get(position));
                            break;
                        case R.id.btn_demonstration_record:
                            goParentDemo(mAdapter.getData().get(position));
                            break;
                    }
                }
            });
            mAdapter.bindToRecyclerView(mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // LinearSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
            // OnFlingListener, so any existing one is cleared first.
            mRecyclerView.setOnFlingListener(null);
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            linearSnapHelper.attachToRecyclerView(mRecyclerView);
            // mRecyclerView绑定页面改变监听
            mRecyclerView.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(linearSnapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                // Keeps currentPosition and the engine refText (word) in step with the visible
                // card.
                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    word = mAdapter.getData().get(position).getVoca_name();
                }

            }));

        });

    }

    /**
     * Copies a homework card into the bean ParentDemonstrationActivity reads from the "data"
     * extra. Null strings become "", each character's single_id becomes the list item id, and the
     * list is always set, empty when the card has no characters.
     */
    final void goParentDemo(WorkVoBean.DataBean detailBean) {
        ClassifyDetalBean.DataBean.ListVoBean bean = new ClassifyDetalBean.DataBean.ListVoBean(0);
        bean.setId(detailBean.getId());
        bean.setImg_url(detailBean.getImg_url());
        bean.setItemType(0);
        List<ClassifyDetalBean.DataBean.ListVoBean.ListBean> reqlist = new ArrayList<>();
        if (detailBean.getList() != null) {
            for (int i = 0; i < detailBean.getList().size(); i++) {
                ClassifyDetalBean.DataBean.ListVoBean.ListBean listBean = new ClassifyDetalBean.DataBean.ListVoBean.ListBean();
                listBean.setCharacters(detailBean.getList().get(i).getCharacters() == null ? "" : detailBean.getList().get(i).getCharacters());
                listBean.setId(detailBean.getList().get(i).getSingle_id());
                listBean.setSeq_no(detailBean.getList().get(i).getSeq_no());
                listBean.setSpell(detailBean.getList().get(i).getSpell() == null ? "" : detailBean.getList().get(i).getSpell());
                listBean.setTone(detailBean.getList().get(i).getTone() == null ? "" : detailBean.getList().get(i).getTone());
                listBean.setVoca_id(detailBean.getList().get(i).getVoca_id());
                reqlist.add(listBean);
            }
            bean.setList(reqlist);
        } else {
            bean.setList(reqlist);
        }

        bean.setVideo_url(detailBean.getVideo_url());
        bean.setVoca_name(detailBean.getVoca_name());
        Intent intent = new Intent(this, ParentDemonstrationActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", bean);
        intent.putExtras(b);
        startActivity(intent);
    }


    @OnClick({R.id.button_record, R.id.button_playback, R.id.button_to_be_learned, R.id.button_video, R.id.button_video1, R.id.ic_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_video://教程--方式1 ：点击录音按钮左边去看视频
                // Tutorial videos are blocked while a recording runs, so playback cannot mix with
                // the capture.
                if (!isRecording) {
                    setAdapterClick(view, currentPosition);
                }
                break;
            case R.id.button_video1://教程--方式2 ： 录音 方式2是点击item播放的口语视频
                if (!isRecording) {
                    setAdapterClick(view, currentPosition);
                }
                break;
            case R.id.button_record:
                // Recording needs the engine handle, the recorder and the loaded cards. The button
                // label doubles as the state: "record" starts a capture, and either recording
                // label stops it.
                if (mAiEngine != 0 && mAiRecorder != null && mAdapter != null) {
                    if (mButtonRecord.getText().equals(getText(R.string.record))) {
                        // Each recording goes to a new WAV file under the engine helper's files
                        // dir, in "record", named by the current time in milliseconds.
                        String wavPath = AIEngineHelper.getFilesDir(getApplicationContext()).getPath() + "/record/" + System.currentTimeMillis() + ".wav";
                        Log.d("TAG", "world: " + word);
                        // The card is fixed at this moment. The scroll lock in onStarted keeps it
                        // visible during capture, and recordPosition keeps the result tied to it
                        // afterwards.
                        recordPosition = currentPosition;
                        mAiRecorder.start(wavPath, recorderCallback);
                    } else if (mButtonRecord.getText().equals(getText(R.string.recording)) || mButtonRecord.getText().equals(getText(R.string.recording_by_10))) {
                        mAiRecorder.stop();
                    }
                } else {
                    return;
                }

                break;
            case R.id.button_playback:
                //判断是否有录音数据，没有不能进行音频播放
                if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().get(currentPosition).getRecord_url() == null || TextUtils.isEmpty(mAdapter.getData().get(currentPosition).getRecord_url().toString())) {
                    ToastUtil.showToast(this, "暂没有数据，请先录音哦");
                } else {
                    String url = mAdapter.getData().get(currentPosition).getRecord_url().toString();
                    if (!url.contains("https")) {
                        if (url.indexOf("http") != 0) {
                            url = "http://" + url;
                            if (url.lastIndexOf(".mp3") == -1) {
                                url += ".mp3";
                            }
                        }
                    }
                    MP3Player mp3Player = new MP3Player();
                    Uri uri = Uri.parse(url);
                    /**播放mp3*/
                    mp3Player.play(this, uri);
                }
                break;
            case R.id.button_to_be_learned:
                if (TextUtils.equals(mButtonToBeLearned.getText().toString(), "标为已学")) {

                }
                break;
            case R.id.ic_close:
                // Closing the video panel releases every player so the tutorial's audio stops with
                // it.
                Jzvd.releaseAllVideos();
                rl_video.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Shows the video panel only when the card has a video URL; otherwise, also while the cards are
     * not in yet, a toast is shown and the panel stays hidden.
     */
    private void setAdapterClick(View view, int position) {
        if (mAdapter == null || TextUtils.isEmpty(mAdapter.getData().get(position).getVideo_url())) {
            ToastUtil.showToast(this, "教程正在赶来...");
            return;
        }
        rl_video.setVisibility(View.VISIBLE);
        video_player.setUp(mAdapter.getData().get(position).getVideo_url(), "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so its share or login flows receive them.
        UMShareAPI.get(WorkVocabularyPracticeActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            // Unhooks this view from the presenter when the screen is destroyed.
            presenter.detachView();
        }
        // Stops the countdown so its onFinish cannot touch the recorder or button after
        // destruction.
        timeCount.cancel();
    }




    private long waitEndTime;
    private boolean isHasRecord = false;

    /**
     * Callbacks from AIRecorder. onStarted and onStopped hop to the UI thread with runOnUiThread
     * for view work, while engine calls run on the callback's own thread.
     */
    AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
        @Override
        public void onStarted() {
            // The audio block must match the recorder output: mono WAV at 16 kHz with 2 bytes (16
            // bits) per sample. attachAudioUrl asks for an audioUrl in the result, which
            // doSubmitVo and onSuccess case 3 both read. refText is the word of the card that is
            // current when recording starts (recordPosition).
            String param = "{\"coreProvideType\": \"cloud\", " +
                    "\"app\": {\"userId\": \"" + userId + "\"}, " +
                    "\"audio\": {\"audioType\": \"wav\", \"channel\": 1, \"sampleBytes\": 2, \"sampleRate\": 16000}, " +
                    "\"request\": {\"coreType\": \"cn.word.raw\"," +
                    "\"res\": \"chn.wrd.G4.17zy\", " + "\"attachAudioUrl\":1," +
                    "\"refText\":\"" + word + "\", " +
                    "\"rank\": 100}}";
            byte[] id = new byte[64];
            // Opens a scoring session on mAiEngine. The engine writes the session token into id
            // and later delivers results to callback.
            int rv = AIEngine.aiengine_start(mAiEngine, param, id, callback, WorkVocabularyPracticeActivity.this);
            Log.d("TAG", "engine start: " + rv);
            Log.d("TAG", "engine param: " + param);
            Log.d("TAG", "id: " + id);

            int i;
            // The token is NUL-terminated inside the 64-byte buffer, so the string ends at the
            // first zero byte, or uses all 64 bytes if there is none.
            for (i = 0; i < id.length; i++) {
                if (id[i] == 0) {
                    break;
                }
            }
            String tokenId = new String(id, 0, i);
            Log.d("TAG", "token id: " + tokenId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    trainHourStartTime = System.currentTimeMillis();

                    // Starts the 10-second cap, shows the mic dialog and a blinking record button,
                    // and disables playback for the duration of the capture.
                    timeCount.start();
                    micDialog = new MicDialog(WorkVocabularyPracticeActivity.this);
                    micDialog.show();
                    //录音时显示动画
                    startAniimation(mButtonRecord);
                    mButtonPlayback.setClickable(false);
                    mButtonRecord.setText(getText(R.string.recording));
                    ((SwipeRightLayoutManager) mRecyclerView.getLayoutManager()).setCanScrollHorizontally(false);
                    isRecording = true;

                }
            });
        }

        @Override
        public void onStopped() {
            //engin_stop通知引擎音频数据已全部传输完成，引擎将等待结果返回后再token通知onMessage注册回调。
            AIEngine.aiengine_stop(mAiEngine);
            waitStartTime = System.currentTimeMillis();
            trainHourEndTime = System.currentTimeMillis();
            Log.d("TAG", "engine stopped");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Undoes every UI change from onStarted: the timer, dialog, animation,
                    // playback lock, button label and scroll lock.
                    timeCount.cancel();
                    if (micDialog != null) {
                        micDialog.close();
                    }
                    //完成录音，停止动画
                    stopAnimation(mButtonRecord);
                    mButtonPlayback.setClickable(true);
                    mButtonRecord.setText(getText(R.string.record));

                    ((SwipeRightLayoutManager) mRecyclerView.getLayoutManager()).setCanScrollHorizontally(true);
                    isRecording = false;
                }
            });

        }

        @Override
        public void onData(byte[] data, int size) {
            // Each captured audio buffer is passed on to the open engine session between start and
            // stop.
            AIEngine.aiengine_feed(mAiEngine, data, size);
        }
    };
    private AIEngine.aiengine_callback callback = new AIEngine.aiengine_callback() {
        @Override

        public int run(byte[] id, int type, byte[] data, int size) {
            // Only JSON messages are handled. Any other message type, or a result that fails to
            // parse, leaves sdkJson as it was and triggers no submission.
            if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                String strId = new String(id);
                Log.d("TAG", "call back token id: " + strId);
                String result = new String(data, 0, size).trim();
                try {
                    sdkJson = new JSONObject(result);
                    Log.e("VERBER", JSON.toJSONString(result));
                    // A result can arrive before the user stops, so the recorder is stopped here
                    // too, which in turn runs onStopped.
                    if (mAiRecorder.isRunning()) {
                        mAiRecorder.stop();
                    }
                    waitEndTime = System.currentTimeMillis();
                    Log.d("TAG", "wait time for result: " + (waitEndTime - waitStartTime));

                    // Hands off to mHandler on the main looper so the adapter and views are
                    // updated on the UI thread.
                    mHandler.sendEmptyMessage(1);


                } catch (JSONException e) {

                }
            }
            return 0;
        }
    };
    MicDialog micDialog;
    TimeCount timeCount;
    /**
     * Sent as app.userId in every engine request.
     */
    private String userId = "this-is-user-id";
    /**
     * refText for the engine request. It holds this default until the card list loads, and
     * afterwards the visible card's word.
     */
    String word = "你好";
    /**
     * Compared with "音节" to choose the list request and the work_type sent in both submissions.
     */
    String type = "";
    String work_task_id = "";
    int id = 0;
    /**
     * Index of the visible card, updated by onPageSelected and read by the record, playback and
     * video buttons.
     */
    int currentPosition = 0;
    /** The card of the latest recording: its score and upload stay with it if the user swipes on. */
    int recordPosition = 0;

    /**
     * Created during activity construction, so it is bound to the main looper. Message 1 attaches
     * the latest result to the card recorded, redraws it, and submits the score.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mAdapter.getData().get(recordPosition).setSdkJson(sdkJson);
                mAdapter.notifyItemChanged(recordPosition);
                doSubmitVo();
            }
        }
    };
    JSONObject sdkJson;

    public void startAniimation(View view) {
        // Fades from 10% to full opacity over one second and restarts forever, so the button
        // blinks until stopAnimation clears it.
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

    /**
     * Drives the recording cap. Its ticks switch the button label, and onFinish stops the
     * recorder, which runs the normal onStopped cleanup.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {//计时完毕时触发
            mButtonRecord.setText(R.string.record);
            ToastUtil.showToast(WorkVocabularyPracticeActivity.this, "录音超时，请重录！");
            mAiRecorder.stop();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The label changes once the whole seconds left are 50 or fewer. For example, 9000 ms
            // left gives 9, so the label becomes recording_by_10, which the record button still
            // treats as a recording state.
            if (millisUntilFinished / 1000 <= 50) {
                mButtonRecord.setText(R.string.recording_by_10);
            }

        }
    }
}
