/*
 * Runs a pronunciation practice screen: word cards are shown one per page in a snapping
 * RecyclerView, the user records the word on screen, and the recording is scored and uploaded.
 * Cards come from a single serialized card in the "data" extra, or from a classify id whose words
 * the presenter loads, and every reply arrives in onSuccess keyed by request type. A record tap
 * starts AIRecorder, whose callbacks open, feed and close an AIEngine session. The engine's JSON
 * result is stored in sdkJson and handed to mHandler, which paints the recorded card by score band
 * and then calls doSubmitVoClassify. currentPosition follows the visible card while recordPosition
 * fixes the card a recording belongs to, and the record button's label doubles as the recording
 * state that both the click handler and TimeCount read.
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
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chivox.AIEngine;
import com.chivox.AIEngineHelper;
import com.chivox.AIRecorder;
import com.example.eastsound.R;
import com.example.eastsound.adapter.ParentVoPracticeAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base2.BaseActivity2;
import com.example.eastsound.base2.BasePresenter2;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.CommonBean;
import com.example.eastsound.bean.CusClassCommonBean;
import com.example.eastsound.bean.ServerVoDetailBean;
import com.example.eastsound.mvp.contract.CommonContract;
import com.example.eastsound.mvp.presenter.RoadPresenter;
import com.example.eastsound.util.MP3Player;
import com.example.eastsound.util.ToastUtil;
import com.example.eastsound.widget.RecyclerViewPageChangeListenerHelper;
import com.example.eastsound.widget.TastyToast;
import com.example.eastsound.widget.progressbar.LineProgress;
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

/**
 * Implements CommonContract.View so RoadPresenter reports each request through onSuccess, onFail
 * and showError, keyed by the type code sent with it: 1 for the word list, 3 for the score upload,
 * and 4 and 5 for the classify submissions.
 */
public class ParentDemonstrationActivity extends BaseActivity2 implements CommonContract.View {

    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    /**
     * Its text is the recording state: onViewClicked compares it with the record and recording
     * strings to decide whether a tap starts or stops a take.
     */
    @BindView(R.id.button_record)
    TextView mButtonRecord;

    /**
     * Made unclickable in onStarted and clickable again in onStopped, so playback can't run during
     * a take.
     */
    @BindView(R.id.button_playback)
    TextView mButtonPlayback;

    @BindView(R.id.button_video)
    TextView mButtonVideo;

    @BindView(R.id.button_to_be_learned)
    TextView mButtonToBeLearned;
    @BindView(R.id.tv_syllable_training)
    TextView mTvSyllableTraining;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Stays null until the work posted in setData runs; the record and playback branches of
     * onViewClicked check for this.
     */
    ParentVoPracticeAdapter mAdapter;
    /**
     * Backing list for the adapter: either the one card from the intent, or the loaded words plus
     * one trailing entry.
     */
    private List<ClassifyDetalBean.DataBean.ListVoBean> mList;
    @BindView(R.id.frame_layout_left)
    Guideline mFrameLayoutLeft;
    @BindView(R.id.tv_syllable_practice_top)
    Guideline mTvSyllablePracticeTop;
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;
    /**
     * Sent as app.userId in the engine start parameters built in onStarted.
     */
    private String userId = "this-is-user-id";
    /**
     * Reference text for scoring. It starts as this default and is then replaced by the intent
     * card's word, the first loaded word, or the word of the card paged to.
     */
    String word = "你好";
    /**
     * Latest engine result. The engine callback writes it; mHandler, doSubmitVoClassify and
     * onSuccess case 3 read it, so each of them sees the most recent result.
     */
    JSONObject sdkJson;
    RoadPresenter presenter;
    /**
     * Classify id from the "id" extra. It stays 0 when a card came in the "data" extra; getList
     * and both classify submissions send it as classifyId.
     */
    int id = 0;
    @BindView(R.id.rl_syll)
    RelativeLayout rl_syll;
    @BindView(R.id.rl_voca)
    RelativeLayout rl_voca;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_training);
        ButterKnife.bind(this);
        // The presenter is built and attached before any request, because getList may run further
        // down in this same method.
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        setToolBar();
        // The list must exist before either branch below adds to it; setData later passes it to
        // the adapter.
        mList = new ArrayList<>();
        // Only the vocabulary section is shown here; the syllable section stays hidden.
        rl_syll.setVisibility(View.GONE);
        rl_voca.setVisibility(View.VISIBLE);
        if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
            // A single card passed directly. A non-empty "record_url" extra replaces its recording
            // address, so playback can use it at once. No trailing entry is appended in this
            // branch, unlike the list load in onSuccess.
            ClassifyDetalBean.DataBean.ListVoBean bean = (ClassifyDetalBean.DataBean.ListVoBean) getIntent().getSerializableExtra("data");
            if (!TextUtils.isEmpty(getIntent().getStringExtra("record_url"))) {
                bean.setRecord_url(getIntent().getStringExtra("record_url"));
            }
            word = bean.getVoca_name();
            mList.add(bean);
            if (mList.size() > 0) {
                setData();
            }
        } else if (getIntent() != null && getIntent().getIntExtra("id", 0) > 0) {
            // Opened for the next classify with its "id" only: its words are loaded.
            id = getIntent().getIntExtra("id", 0);
            getList();
        }
        // 60 000 ms limit with 1 000 ms ticks. onStarted, onStopped and onDestroy all use it.
        timeCount = new TimeCount(60 * 1000, 1000);
    }

    /**
     * RoadPresenter is created, attached and detached by this class itself in onCreate and
     * onDestroy.
     */
    @Override
    protected BasePresenter2 onCreatePresenter() {
        return null;
    }

    /**
     * Inflates menu_toolbar_null into the toolbar. The listener in setToolBar consumes its items
     * without acting on them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_null, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets up an untitled toolbar over a transparent status bar, with a back icon that closes the
     * screen.
     */
    private void setToolBar() {
        // Moves the title view to the top of its parent's drawing order so the other views don't
        // cover it.
        mTvSyllableTraining.bringToFront();
        ImmersionBar.with(this).transparentStatusBar()
                .init();
        setSupportActionBar(mToolBar);
        // setSupportActionBar has just installed mToolBar, so an action bar is expected here;
        // requireNonNull fails fast if there is none.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        mToolBar.setNavigationIcon(R.drawable.back_left);
        mToolBar.setNavigationOnClickListener((v) -> ParentDemonstrationActivity.this.finish());
        // Every menu click, finish_training included, is consumed by returning true and has no
        // other effect.
        mToolBar.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.finish_training:
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * Requests the words of classify id as request type 1. The reply lands in onSuccess case 1,
     * which fills mList and builds the cards.
     */
    public void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("classifyId", "" + id);
        presenter.getClassifyDetail(params, 1);
    }

    public void doSubmitLearnedMark() {
    }

    /**
     * Uploads the score of the last recording as request type 3, reading every value from sdkJson.
     * A missing key makes org.json throw JSONException; the catch then hides the dialog and
     * nothing is sent.
     */
    public void doSubmitVoClassify() {
        try {
            showWhiteProgressDialog("加载中");
            // The card recorded: the user may have swiped on since.
            ClassifyDetalBean.DataBean.ListVoBean recorded = mAdapter.getData().get(recordPosition);
            Map<String, String> params = new HashMap<>();
            params.put("vocabulary_id", recorded.getId() + "");
            // wavetime is divided by 1000 with integer division, so the value is rounded down to
            // whole units: a wavetime of 2750 is sent as 2.
            params.put("voice_long", (sdkJson.getJSONObject("result").getInt("wavetime") / 1000) + "");
            params.put("voice_big", sdkJson.getJSONObject("result").getJSONObject("info").getInt("volume") + "");
            params.put("total_score", sdkJson.getJSONObject("result").getInt("overall") + "");
            // getJSONArray throws if details is absent. An empty array only leaves detail_score
            // out of the request.
            JSONArray array = sdkJson.getJSONObject("result").getJSONArray("details");
            if (array != null && array.length() > 0) {
                List<ServerVoDetailBean> list = new ArrayList<>();

                for (int i = 0; i < array.length(); i++) {
                    ServerVoDetailBean bean = new ServerVoDetailBean();
                    // Each detail maps char, tone, score and chn_char onto spell, tone, score and
                    // characters. org.json's getString throws for a missing key, and that ends the
                    // whole upload through the catch.
                    bean.setSpell(array.getJSONObject(i).getString("char") == null ? "" : array.getJSONObject(i).getString("char"));
                    bean.setTone(array.getJSONObject(i).getString("tone") == null ? "" : array.getJSONObject(i).getString("tone"));
                    bean.setScore(array.getJSONObject(i).getString("score") == null ? "" : array.getJSONObject(i).getString("score"));
                    bean.setCharacters(array.getJSONObject(i).getString("chn_char") == null ? "" : array.getJSONObject(i).getString("chn_char"));
                    // Details are paired with the card's characters by index. For example, 3
                    // details and 2 characters w0, w1 give single ids w0, w1, 0. With no
                    // characters, every detail gets 0.
                    if (recorded.getList() != null && recorded.getList().size() > 0) {
                        if (i <= recorded.getList().size() - 1) {
                            bean.setSingle_id(recorded.getList().get(i).getId());
                        } else {
                            bean.setSingle_id(0);
                        }

                    } else {
                        bean.setSingle_id(0);
                    }

                    list.add(bean);

                }
                // The detail beans go to the server as one fastjson array string.
                params.put("detail_score", JSON.toJSONString(list));
            }
            // The raw audioUrl is sent. The http scheme and the .mp3 suffix are added only to the
            // local card, in onSuccess case 3.
            params.put("record_url", sdkJson.getString("audioUrl"));
            presenter.doSubmitExample(params, 3);
        } catch (JSONException e) {
            e.printStackTrace();
            hideWhiteProgressDialog();
        }
    }

    /**
     * Submits the classify as request type 4. On success onSuccess opens the training record page
     * and closes this screen.
     */
    public void doSubmitTrainClassify() {
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        params.put("classifyId", "" + id);
        presenter.doSubmitTrainClassify(params, 4);
    }

    /**
     * Sends the same request as doSubmitTrainClassify but as type 5, so on success the screen
     * moves to the next classify instead of the record page.
     */
    public void doSubmitTrainClassifyByNext() {
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        params.put("classifyId", "" + id);
        presenter.doSubmitTrainClassify(params, 5);
    }

    @Override
    public void onSuccess(Object baseBean, int type) {
        // The dialog is hidden first for every type. The reply is then cast to the bean class that
        // its request type returns.
        hideWhiteProgressDialog();
        switch (type) {
            case 1:
                ClassifyDetalBean bean = (ClassifyDetalBean) baseBean;
                Log.e("TAG", "--->:" + JSON.toJSONString(bean));
                // word follows the first loaded card, so a recording made before any page change
                // is scored against the card on screen.
                List<ClassifyDetalBean.DataBean.ListVoBean> listVoBeans = bean.getData().getList_vo();
                word = listVoBeans.get(0).getVoca_name();
                mList.addAll(listVoBeans);
                // After the words, one more entry built with the constructor argument 1 is
                // appended, so there is one card more than there are words: 5 words give 6 cards.
                ClassifyDetalBean.DataBean.ListVoBean lastBean = new ClassifyDetalBean.DataBean.ListVoBean(1);
                mList.add(lastBean);
                if (mList.size() > 0) {
                    setData();
                }
                break;
            case 2:
                CommonBean commonBean = (CommonBean) baseBean;
                ToastUtil.showToast(this, commonBean.getMsg());
                // Relabels the learned button once the server replies.
                mButtonToBeLearned.setText("学会啦");
                break;
            case 3:
                try {
                    // Stores the uploaded recording on the card that was recorded, with scheme and
                    // .mp3 added, so playback from that card finds it and its normalisation leaves
                    // the address unchanged.
                    mAdapter.getData().get(recordPosition).setRecord_url("http://" + sdkJson.getString("audioUrl") + ".mp3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast(this, "操作成功");
                break;
            case 4:
                ToastUtil.showToast(this, "操作成功");
                // Opens MainActivity on the bundled training record page. finish removes this
                // screen, so going back does not return here.
                Intent intent0 = new Intent(this, MainActivity.class);
                intent0.putExtra("url", "file:///android_asset/web/parent/training_record.html");
                startActivity(intent0);
                finish();
                break;
            case 5:
                CusClassCommonBean cusCommonBean = (CusClassCommonBean) baseBean;
                // Each level is null-checked. Without a next classify nothing happens, and the
                // screen stays as it is.
                if (cusCommonBean != null && cusCommonBean.getData() != null && cusCommonBean.getData().getNext_classify() != null) {
                    // A new instance of this activity is started with only the "id" extra, so its
                    // onCreate takes the getList branch; this instance finishes.
                    Intent intent = new Intent(this, ParentDemonstrationActivity.class);
                    intent.putExtra("id", cusCommonBean.getData().getNext_classify().getId());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }


    /**
     * Shows the server message and hides the dialog for any request type; no card or field state
     * is rolled back.
     */
    @Override
    public void onFail(String msg, int type) {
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

    /**
     * Adapter position of the card on screen, updated by onPageSelected. Playback reads it, and a
     * record tap copies it into recordPosition.
     */
    int currentPosition = 0;
    /** The card of the latest recording: its score and example stay with it if the user swipes on. */
    int recordPosition = 0;

    /**
     * Builds the card pager. The work is posted to mFrameLayout so it runs after layout, once the
     * frame has a measured size.
     */
    private void setData() {
        mFrameLayout.post(() -> {
            int width = mFrameLayout.getWidth();
            int height = mFrameLayout.getHeight();
            // Height over width is passed to SwipeRightLayoutManager; for example a 1000 by 1500
            // frame gives 1.5.
            float heightWidthRatio = (float) height / (float) width;
            SwipeRightLayoutManager layoutManager = new SwipeRightLayoutManager(heightWidthRatio, 0.9f);
            mRecyclerView.setLayoutManager(layoutManager);

            // Each call builds a new adapter over the whole of mList.
            mAdapter = new ParentVoPracticeAdapter(ParentDemonstrationActivity.this, mList);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.easyFlipView:
                            break;
                        case R.id.demonstration:
                            // The demonstration panel and the button's background toggle together,
                            // so the button image always matches whether the panel is shown.
                            RelativeLayout relativeLayout = (RelativeLayout) adapter.getViewByPosition(position, R.id.rl_demonstration);
                            if (relativeLayout.getVisibility() == View.VISIBLE) {
                                relativeLayout.setVisibility(View.GONE);
                                view.setBackgroundResource(R.mipmap.button_demonstration);
                            } else {
                                relativeLayout.setVisibility(View.VISIBLE);
                                view.setBackgroundResource(R.mipmap.icon_hbc_gray);
                            }
                            break;
                        // These three card buttons do the same as the ids of the same name in
                        // onViewClicked: the report page, the record page, and the type 5
                        // submission that leads to the next classify.
                        case R.id.btn_view: {
                            Intent intent = new Intent(ParentDemonstrationActivity.this, MainActivity.class);
                            intent.putExtra("url", "file:///android_asset/web/parent/training_report.html");
                            startActivity(intent);
                            finish();
                        }
                        break;
                        case R.id.btn_check:
                            Intent intent0 = new Intent(ParentDemonstrationActivity.this, MainActivity.class);
                            intent0.putExtra("url", "file:///android_asset/web/parent/training_record.html");
                            startActivity(intent0);
                            finish();
                            break;
                        case R.id.btn_next:
                            doSubmitTrainClassifyByNext();
                            break;
                        default:
                            break;
                    }
                }
            });
            // Binding gives the adapter this RecyclerView, which getViewByPosition looks views up
            // in.
            mAdapter.bindToRecyclerView(mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // LinearSnapHelper.attachToRecyclerView throws IllegalStateException if an
            // OnFlingListener is already set, so any existing one is cleared first.
            mRecyclerView.setOnFlingListener(null);
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            // Snapping makes each fling settle on one card. The listener below then reports that
            // card as the selected page.
            linearSnapHelper.attachToRecyclerView(mRecyclerView);
            mRecyclerView.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(linearSnapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the recording target in step with the visible card. onStarted reads
                    // word.
                    currentPosition = position;
                    word = mAdapter.getData().get(position).getVoca_name();
                }
            }));
        });

    }


    @OnClick({R.id.btn_check, R.id.btn_next, R.id.btn_view, R.id.button_playback, R.id.button_record})
    public void onViewClicked(View view) {
        // Handles the screen's own buttons. btn_check, btn_next and btn_view act the same as their
        // card counterparts in setData.
        switch (view.getId()) {
            case R.id.btn_check:
                Intent intent0 = new Intent(this, MainActivity.class);
                intent0.putExtra("url", "file:///android_asset/web/parent/training_record.html");
                startActivity(intent0);
                finish();
                break;
            case R.id.btn_next: {
                //去请求下一个id
            }
            doSubmitTrainClassifyByNext();

            break;
            case R.id.btn_view: {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("url", "file:///android_asset/web/parent/training_report.html");
                startActivity(intent);
                finish();
            }
            break;
            case R.id.button_playback: {

                // Playback uses the card on screen, not recordPosition. With no adapter or no
                // recording address, a hint toast is shown instead.
                if (mAdapter != null && mAdapter.getData().get(currentPosition).getRecord_url() != null && !TextUtils.isEmpty(mAdapter.getData().get(currentPosition).getRecord_url().toString())) {
                    String url = mAdapter.getData().get(currentPosition).getRecord_url().toString();
                    if (url.lastIndexOf(".mp3") == -1) {
                        url += ".mp3";
                    }
                    if (url.contains("https")) {
                        Log.e("veber", "replace--->:");
                        url = url.replace("https", "http");
                    }
                    if (url.indexOf("http") != 0) {
                        url = "http://" + url;
                    }
                    // A new MP3Player is created for each tap.
                    MP3Player mp3Player = new MP3Player();
                    Uri uri = Uri.parse(url);
                    mp3Player.play(this, uri);
                } else {
                    ToastUtil.showToast(this, "暂没有数据，请先录音哦");
                }
            }

            break;
            case R.id.button_record: {
                // Recording is ignored until the engine handle is non-zero, the recorder exists
                // and the cards are in.
                if (mAiEngine == 0 || mAiRecorder == null || mAdapter == null) {
                    return;
                }
                // The record label starts a take and either recording label stops it; any other
                // text makes the tap do nothing.
                if (mButtonRecord.getText().equals(getText(R.string.record))) {
                    // Each take gets a new wav file, named by the current time in milliseconds, in
                    // the record folder under the engine's files directory.
                    String wavPath = AIEngineHelper.getFilesDir(getApplicationContext()).getPath() + "/record/" + System.currentTimeMillis() + ".wav";
                    Log.d("TAG", "world: " + word);
                    // recordPosition is fixed before the recorder starts, so the result goes to
                    // this card even if the user pages away while recording or waiting for the
                    // score.
                    recordPosition = currentPosition;
                    mAiRecorder.start(wavPath, recorderCallback);
                } else if (mButtonRecord.getText().equals(getText(R.string.recording)) || mButtonRecord.getText().equals(getText(R.string.recording_by_10))) {
                    // A stop tap ends the take; onStopped then closes the engine session.
                    mAiRecorder.stop();
                }
            }
            break;
            case R.id.button_to_be_learned:
                if (TextUtils.equals(mButtonToBeLearned.getText().toString(), "标为已学")) {
                    doSubmitLearnedMark();
                }

                break;
            case R.id.button_video1:
                if (mAdapter != null) {
                    setAdapterClick(view, currentPosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Simulates a tap on the easyFlipView of the card at the given position.
     */
    private void setAdapterClick(View view, int position) {
        mAdapter.getViewByPosition(position, R.id.easyFlipView).performClick();
    }

    /**
     * Every result is also forwarded to UMShareAPI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The presenter is detached from this view. Cancelling the countdown keeps its onFinish from
     * relabelling the button and stopping the recorder after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Times in milliseconds. The wait pair spans from engine stop to result and is only logged.
     * trainHourStartTime is set once, on the first take; trainHourEndTime is set on every stop.
     */
    private long waitStartTime;
    private long waitEndTime;
    private long trainHourStartTime;
    private long trainHourEndTime;

    /**
     * Connects AIRecorder to AIEngine: onStarted opens a scoring session, onData feeds each audio
     * buffer into it, and onStopped closes it. UI changes go through runOnUiThread, so they run on
     * the main thread whichever thread the recorder calls from.
     */
    AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
        @Override
        public void onStarted() {
            // Cloud scoring request for mono, 16-bit, 16000 Hz wav audio, with word as refText and
            // attachAudioUrl set to 1. word is read when the take starts, so it matches the card
            // that recordPosition was just set to.
            String param = "{" +
                    "\"coreProvideType\": \"cloud\", " +
                    "\"app\": {\"userId\": \"" + userId + "\"}, " +
                    "\"audio\": {\"audioType\": \"wav\", \"channel\": 1, \"sampleBytes\": 2, \"sampleRate\": 16000}, " +
                    "\"request\": {" +
                    "\"coreType\": \"cn.word.raw\"," +
                    "\"res\": \"chn.wrd.G4.17zy\"" +
                    ", \"attachAudioUrl\":1" +
                    ",\"refText\":\"" + word + "\", " +
                    "\"rank\": 100}}";
            // The engine writes the session token into this 64-byte buffer, zero-terminated.
            byte[] id = new byte[64];
            int rv = AIEngine.aiengine_start(mAiEngine, param, id, callback, ParentDemonstrationActivity.this);
            Log.d("TAG", "engine start: " + rv);
            Log.d("TAG", "engine param: " + param);
            Log.d("TAG", "id: " + id);
            int len = 0;
            // len stops at the first zero byte, or at 64 if there is none, so the token string
            // leaves out the padding; a 20-byte token gives len 20.
            for (len = 0; len < id.length && id[len] != 0; ++len) {
            }
            String tokenId = new String(id, 0, len);
            Log.d("TAG", "token id: " + tokenId);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first take of this screen's lifetime sets the start time.
                    if (trainHourStartTime <= 0) {
                        trainHourStartTime = System.currentTimeMillis();
                    }
                    // The countdown starts with the take. TimeCount then switches the label and
                    // ends the take at 60 seconds.
                    timeCount.start();
                    startAniimation(mButtonRecord);
                    mButtonPlayback.setClickable(false);
                    mButtonRecord.setText(R.string.recording);
                }
            });
        }

        @Override
        public void onStopped() {
            // Closing the session tells the engine that no more audio follows; the result then
            // arrives through callback.
            AIEngine.aiengine_stop(mAiEngine);
            waitStartTime = System.currentTimeMillis();
            trainHourEndTime = System.currentTimeMillis();
            Log.d("TAG", "engine stopped");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeCount.cancel();
                    stopAnimation(mButtonRecord);
                    mButtonPlayback.setClickable(true);
                    mButtonRecord.setText(R.string.record);
                }
            });
        }

        @Override
        public void onData(byte[] buffer, int size) {
            // Each buffer goes to the engine as it is recorded, size bytes at a time.
            AIEngine.aiengine_feed(mAiEngine, buffer, size);
        }
    };

    /**
     * Receives engine messages. Only JSON messages are handled, and 0 is returned for every
     * message.
     */
    private AIEngine.aiengine_callback callback = new AIEngine.aiengine_callback() {

        @Override
        public int run(byte[] id, int type, byte[] data, int size) {
            if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                Log.d("TAG", "call back token id: " + new String(id));

                // Only the first size bytes are decoded, and the text is trimmed before parsing.
                String jsonStr = new String(data, 0, size).trim();
                try {
                    // sdkJson is replaced before the handler message is sent, so mHandler reads
                    // this result.
                    sdkJson = new JSONObject(jsonStr);
                    Log.e("VERBER", JSON.toJSONString(jsonStr));
                    // A result ends the take: if the recorder is still running, it is stopped here
                    // too.
                    if ((mAiRecorder.isRunning())) {
                        mAiRecorder.stop();
                    }
                    waitEndTime = System.currentTimeMillis();
                    Log.d("TAG", "wait time for result: " + (waitEndTime - waitStartTime));
                    // The result is passed to mHandler instead of being shown here, because the
                    // card views and toasts must be changed on the main thread.
                    mHandler.sendEmptyMessage(1);

                } catch (JSONException e) {
                    // JSON parse error
                }
            }
            return 0;
        }
    };
    /**
     * Created with the no-argument Handler constructor while the activity is built, so its
     * messages run on the main thread. Message 1 is the only one handled: it shows the score on
     * the recorded card and then uploads it.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // holder is null when the card recorded has no bound view. Then only the toast
                    // is shown, and the score is still submitted.
                    BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(recordPosition);
                    try {
                        Log.e("Veb", "--->" + sdkJson.getJSONObject("result").getInt("overall"));
                        // overall picks one of five bands, checked in this order: 60 to 79, 80 and
                        // up, 40 to 59, 20 to 39, and anything lower. Each band sets a colour, the
                        // progress and one to five filled stars. For example 72 gives green and
                        // four stars, 45 gives blue and three, 10 gives black and one.
                        if (sdkJson.getJSONObject("result").getInt("overall") >= 60 && sdkJson.getJSONObject("result").getInt("overall") < 80) {
                            if (holder != null) {
                                // In every band, tv, percent and line_progress are hidden even
                                // though the percent text and progress are set; the five stars and
                                // tv_res are shown.
                                holder.setVisible(R.id.tv, false);
                                holder.setVisible(R.id.percent, false);
                                holder.setTextColor(R.id.syllable, getResources().getColor(R.color.p_green));
                                holder.setTextColor(R.id.vocabulary, getResources().getColor(R.color.p_green));
                                holder.setText(R.id.percent, sdkJson.getJSONObject("result").getInt("overall") + "%");
                                holder.setTextColor(R.id.percent, getResources().getColor(R.color.p_green));
                                holder.setVisible(R.id.line_progress, false);
                                LineProgress progress = holder.getView(R.id.line_progress);
                                progress.setProgressColor(getResources().getColor(R.color.p_green));
                                progress.setBackgroundResource(R.color.p_green);
                                progress.setProgress(sdkJson.getJSONObject("result").getInt("overall"));
                                holder.setImageResource(R.id.star_one, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_two, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_three, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_four, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_five, R.mipmap.star_not_filled);
                                holder.setVisible(R.id.star_one, true);
                                holder.setVisible(R.id.star_two, true);
                                holder.setVisible(R.id.star_three, true);
                                holder.setVisible(R.id.star_four, true);
                                holder.setVisible(R.id.star_five, true);
                                holder.setVisible(R.id.tv_res, true);
                                holder.setText(R.id.tv_res, "很棒哦！");
                            }
                            TastyToast.makeText(ParentDemonstrationActivity.this, "很棒哦！", R.mipmap.icon_good, Gravity.CENTER);
                        } else if (sdkJson.getJSONObject("result").getInt("overall") >= 80) {
                            if (holder != null) {
                                holder.setVisible(R.id.tv, false);
                                holder.setVisible(R.id.percent, false);
                                holder.setTextColor(R.id.syllable, getResources().getColor(R.color.p_green));
                                holder.setTextColor(R.id.vocabulary, getResources().getColor(R.color.p_green));
                                holder.setText(R.id.percent, sdkJson.getJSONObject("result").getInt("overall") + "%");
                                holder.setTextColor(R.id.percent, getResources().getColor(R.color.p_green));
                                holder.setVisible(R.id.line_progress, false);
                                LineProgress progress = holder.getView(R.id.line_progress);
                                progress.setBackgroundResource(R.color.p_green);
                                progress.setProgressColor(getResources().getColor(R.color.p_green));
                                progress.setProgress(sdkJson.getJSONObject("result").getInt("overall"));
                                holder.setImageResource(R.id.star_one, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_two, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_three, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_four, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_five, R.mipmap.star_filled);
                                holder.setVisible(R.id.star_one, true);
                                holder.setVisible(R.id.star_two, true);
                                holder.setVisible(R.id.star_three, true);
                                holder.setVisible(R.id.star_four, true);
                                holder.setVisible(R.id.star_five, true);
                                holder.setVisible(R.id.tv_res, true);
                                holder.setText(R.id.tv_res, "非常棒！");
                            }
                            TastyToast.makeText(ParentDemonstrationActivity.this, "非常棒！", R.mipmap.icon_good, Gravity.CENTER);
                        } else if (sdkJson.getJSONObject("result").getInt("overall") >= 40 && sdkJson.getJSONObject("result").getInt("overall") < 60) {
                            if (holder != null) {
                                holder.setVisible(R.id.tv, false);
                                holder.setVisible(R.id.percent, false);
                                holder.setTextColor(R.id.syllable, getResources().getColor(R.color.p_blue));
                                holder.setTextColor(R.id.vocabulary, getResources().getColor(R.color.p_blue));
                                holder.setText(R.id.percent, sdkJson.getJSONObject("result").getInt("overall") + "%");
                                holder.setTextColor(R.id.percent, getResources().getColor(R.color.p_blue));
                                holder.setVisible(R.id.line_progress, false);
                                LineProgress progress = holder.getView(R.id.line_progress);
                                progress.setProgressColor(getResources().getColor(R.color.p_blue));
                                progress.setBackgroundResource(R.color.p_blue);
                                progress.setProgress(sdkJson.getJSONObject("result").getInt("overall"));
                                holder.setImageResource(R.id.star_one, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_two, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_three, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_four, R.mipmap.star_not_filled);
                                holder.setImageResource(R.id.star_five, R.mipmap.star_not_filled);
                                holder.setVisible(R.id.star_one, true);
                                holder.setVisible(R.id.star_two, true);
                                holder.setVisible(R.id.star_three, true);
                                holder.setVisible(R.id.star_four, true);
                                holder.setVisible(R.id.star_five, true);
                                holder.setVisible(R.id.tv_res, true);
                                holder.setText(R.id.tv_res, "有点小问题！");
                            }
                            TastyToast.makeText(ParentDemonstrationActivity.this, "有点小问题！", R.mipmap.icon_bad, Gravity.CENTER);
                        } else if (sdkJson.getJSONObject("result").getInt("overall") >= 20 && sdkJson.getJSONObject("result").getInt("overall") < 40) {
                            if (holder != null) {

                                holder.setVisible(R.id.tv, false);
                                holder.setVisible(R.id.percent, false);
                                holder.setTextColor(R.id.syllable, getResources().getColor(R.color.p_red));
                                holder.setTextColor(R.id.vocabulary, getResources().getColor(R.color.p_red));
                                holder.setText(R.id.percent, sdkJson.getJSONObject("result").getInt("overall") + "%");
                                holder.setTextColor(R.id.percent, getResources().getColor(R.color.p_red));
                                holder.setVisible(R.id.line_progress, false);
                                LineProgress progress = holder.getView(R.id.line_progress);
                                progress.setProgressColor(getResources().getColor(R.color.p_red));
                                progress.setBackgroundResource(R.color.p_red);
                                progress.setProgress(sdkJson.getJSONObject("result").getInt("overall"));
                                holder.setImageResource(R.id.star_one, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_two, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_three, R.mipmap.star_not_filled);
                                holder.setImageResource(R.id.star_four, R.mipmap.star_not_filled);
                                holder.setImageResource(R.id.star_five, R.mipmap.star_not_filled);
                                holder.setVisible(R.id.star_one, true);
                                holder.setVisible(R.id.star_two, true);
                                holder.setVisible(R.id.star_three, true);
                                holder.setVisible(R.id.star_four, true);
                                holder.setVisible(R.id.star_five, true);
                                holder.setVisible(R.id.tv_res, true);
                                holder.setText(R.id.tv_res, "不太标准哦~");
                            }
                            TastyToast.makeText(ParentDemonstrationActivity.this, "不太标准哦~", R.mipmap.icon_bad, Gravity.CENTER);
                        } else {
                            if (holder != null) {
                                holder.setVisible(R.id.tv, false);
                                holder.setVisible(R.id.percent, false);
                                holder.setTextColor(R.id.syllable, getResources().getColor(R.color.p_black));
                                holder.setTextColor(R.id.vocabulary, getResources().getColor(R.color.p_black));
                                holder.setText(R.id.percent, sdkJson.getJSONObject("result").getInt("overall") + "%");
                                holder.setTextColor(R.id.percent, getResources().getColor(R.color.p_black));
                                holder.setVisible(R.id.line_progress, false);
                                LineProgress progress = holder.getView(R.id.line_progress);
                                progress.setProgressColor(getResources().getColor(R.color.p_black));
                                progress.setBackgroundResource(R.color.p_black);
                                progress.setProgress(sdkJson.getJSONObject("result").getInt("overall"));
                                holder.setImageResource(R.id.star_one, R.mipmap.star_filled);
                                holder.setImageResource(R.id.star_two, R.mipmap.star_not_filled);
                                holder.setImageResource(R.id.star_three, R.mipmap.star_not_filled);
                                holder.setImageResource(R.id.star_four, R.mipmap.star_not_filled);
                                holder.setImageResource(R.id.star_five, R.mipmap.star_not_filled);
                                holder.setVisible(R.id.star_one, true);
                                holder.setVisible(R.id.star_two, true);
                                holder.setVisible(R.id.star_three, true);
                                holder.setVisible(R.id.star_four, true);
                                holder.setVisible(R.id.star_five, true);
                                holder.setVisible(R.id.tv_res, true);
                                holder.setText(R.id.tv_res, "要不再来一次吧？");
                            }
                            TastyToast.makeText(ParentDemonstrationActivity.this, "要不再来一次吧？", R.mipmap.icon_bad, Gravity.CENTER);

                        }

                        // Submission happens after display whatever the band. It is skipped only
                        // if reading the score throws: an engine error without a score, which
                        // asks for another recording.
                        doSubmitVoClassify();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TastyToast.makeText(ParentDemonstrationActivity.this, "要不再来一次吧？", R.mipmap.icon_bad, Gravity.CENTER);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created once in onCreate and restarted for each take.
     */
    TimeCount timeCount;

    /**
     * Limits how long a take lasts and switches the record button to its countdown label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时器结束
            // At the limit the label returns to record and the recorder is stopped, just as a stop
            // tap would do.
            mButtonRecord.setText(R.string.record);
            ToastUtil.showToast(ParentDemonstrationActivity.this, "录音超时，请重录！");
            mAiRecorder.stop();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 倒计时
            // Whole seconds left decide the label. 59999 ms gives 59 and keeps the label; from
            // 50999 ms, about 9 seconds into the take, the result is 50 and the label switches for
            // the rest of the take.
            if (millisUntilFinished / 1000 <= 50) {
                mButtonRecord.setText(R.string.recording_by_10);
            }
        }

    }

    /**
     * Fades the view from alpha 0.1 to 1 every second, restarting each time, until stopAnimation
     * clears it.
     */
    public void startAniimation(View view) {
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
