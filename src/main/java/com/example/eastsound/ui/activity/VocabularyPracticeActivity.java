/*
 * Runs a vocabulary pronunciation drill: it loads the words of one classify, shows them as
 * swipeable cards, records the user saying the current word, has the speech engine score it, and
 * uploads the score. Control runs record button → AIRecorder callbacks → AIEngine callback (off
 * the main thread) → mHandler → doSubmitVoClassify → RoadPresenter → onSuccess, which dispatches
 * on an integer type tag. sdkJson, recordPosition and report_train_id are shared across these
 * steps, so a score always lands on the card that was recorded even if the user swipes on.
 * Finishing, moving to the next classify and viewing the report are further presenter calls whose
 * replies start MainActivity or a new instance of this activity.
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
import com.example.eastsound.adapter.VoPracticeAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base2.BaseActivity2;
import com.example.eastsound.base2.BasePresenter2;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.CommonBean;
import com.example.eastsound.bean.CusClassCommonBean;
import com.example.eastsound.bean.ServerVoDetailBean;
import com.example.eastsound.bean.VoPraResultBean;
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

/**
 * Presenter calls made here carry a type tag, and onSuccess branches on the same numbers: 1 loads
 * the word list, 2 marks a word learned, 3 submits a score, 4 finishes training, 5 moves to the
 * next classify and 6 opens the report.
 */
public class VocabularyPracticeActivity extends BaseActivity2 implements CommonContract.View {


    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.tv_syllable_practice_top)
    Guideline mTvSyllablePracticeTop;
    @BindView(R.id.tv_syllable_training)
    TextView mTvSyllableTraining;
    @BindView(R.id.frame_layout_left)
    Guideline mFrameLayoutLeft;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.button_to_be_learned)
    TextView mButtonToBeLearned;
    @BindView(R.id.button_video)
    TextView mButtonVideo;
    @BindView(R.id.button_playback)
    TextView mButtonPlayback;
    @BindView(R.id.button_record)
    TextView mButtonRecord;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;
    /**
     * The loaded words, followed by one extra entry built with ListVoBean(1) in onSuccess case 1;
     * the adapter is created over this same list.
     */
    private List<ClassifyDetalBean.DataBean.ListVoBean> mList;
    VoPracticeAdapter mAdapter;
    @BindView(R.id.video_player)
    JzvdStd video_player;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.rl_voca)
    RelativeLayout rl_voca;
    @BindView(R.id.rl_syll)
    RelativeLayout rl_syll;
    @BindView(R.id.ic_close)
    ImageView ic_close;
    /**
     * waitStartTime and waitEndTime only bracket the gap between stopping the engine and receiving
     * its result, for logging.
     */
    private long waitStartTime;
    private long waitEndTime;

    RoadPresenter presenter;
    /**
     * Empty until the first score submission returns one, then sent with every later request of
     * this classify; cleared again after a finish or next reply.
     */
    String report_train_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds both a syllable panel and a vocabulary panel; only the vocabulary one
        // is shown below.
        setContentView(R.layout.activity_syllable_training);
        ButterKnife.bind(this);
        // The presenter is built and attached here by hand rather than through onCreatePresenter.
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        setToolBar();
        mList = new ArrayList<>();
        rl_syll.setVisibility(View.GONE);
        rl_voca.setVisibility(View.VISIBLE);
        // Only a positive "id" extra loads words and creates the 10-second recording timer;
        // otherwise both stay unset.
        if (getIntent() != null && getIntent().getIntExtra("id", 0) > 0) {
            id = getIntent().getIntExtra("id", 0);
            getList();
            timeCount = new TimeCount(10000, 1000);
        }
        // Videos play only in the embedded overlay, so the full-screen control is hidden.
        video_player.fullscreenButton.setVisibility(View.GONE);

    }

    @Override
    protected BasePresenter2 onCreatePresenter() {
        // Returning null leaves presenter management to the RoadPresenter field.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setToolBar() {
        mTvSyllableTraining.bringToFront();
        mTvSyllableTraining.setText("词汇训练");
        ImmersionBar.with(this).transparentStatusBar().init();
        setSupportActionBar(mToolBar);
        // setSupportActionBar must run first, or getSupportActionBar returns null and
        // requireNonNull throws.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        mToolBar.setNavigationIcon(R.drawable.back_left);
        mToolBar.setNavigationOnClickListener(v -> finish());
        // Finishing from the menu is allowed only once a score upload has succeeded, since
        // isHasRecord is set only in onSuccess case 3.
        mToolBar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.finish_training) {
                if (isHasRecord) {
                    doSubmitTrainClassify(4);
                } else {
                    ToastUtil.showToast(this, "您还没有训练哦~");
                }
            }
            return true;
        });
    }

    /**
     * id is the classify being practised; currentPosition is the card the snap helper last
     * selected.
     */
    int id = 0;
    int currentPosition = 0;
    /** The card of the latest recording: its score and upload stay with it if the user swipes on. */
    int recordPosition = 0;
    /**
     * Becomes true after the first successful score upload and is never reset here.
     */
    private boolean isHasRecord = false;


    /**
     * Requests the words of classify id with tag 1; the reply is handled in onSuccess case 1.
     */
    public void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("classifyId", id + "");
        if (!TextUtils.isEmpty(report_train_id)) {
            params.put("report_train_id", report_train_id);
        }
        presenter.getClassifyDetail(params, 1);
    }

    //标为已学
    public void doSubmitLearnedMark() {
    }

    /**
     * Builds the score submission from sdkJson, the last engine result, for the card recorded. A
     * JSONException, such as a missing "result" key, hides the dialog and sends nothing.
     */
    public void doSubmitVoClassify() {
        try {
            // The dialog is hidden in onSuccess, onFail or showError, or in the catch below when
            // parsing fails.
            showWhiteProgressDialog("加载中");
            // The user may have swiped on since the recording stopped.
            ClassifyDetalBean.DataBean.ListVoBean recorded = mAdapter.getData().get(recordPosition);
            Map<String, String> params = new HashMap<>();
            params.put("train_name", recorded.getVoca_name());
            params.put("vocabulary_id", recorded.getId() + "");
            params.put("classifyId", id + "");
            // Integer division drops the fraction: a wavetime of 2500 ms is sent as 2.
            params.put("voice_long", sdkJson.getJSONObject("result").getInt("wavetime") / 1000 + "");
            params.put("voice_big", sdkJson.getJSONObject("result").getJSONObject("info").getInt("volume") + "");
            params.put("total_score", sdkJson.getJSONObject("result").getInt("overall") + "");
            // getJSONArray throws when "details" is absent, so a result without details goes to
            // the catch and nothing is sent.
            JSONArray array = sdkJson.getJSONObject("result").getJSONArray("details");
            if (array != null && array.length() > 0) {
                List<ServerVoDetailBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ServerVoDetailBean bean = new ServerVoDetailBean();
                    bean.setSpell(array.getJSONObject(i).getString("char") == null ? "" : array.getJSONObject(i).getString("char"));
                    bean.setTone(array.getJSONObject(i).getString("tone") == null ? "" : array.getJSONObject(i).getString("tone"));
                    bean.setScore(array.getJSONObject(i).getString("score") == null ? "" : array.getJSONObject(i).getString("score"));
                    bean.setCharacters(array.getJSONObject(i).getString("chn_char") == null ? "" : array.getJSONObject(i).getString("chn_char"));
                    // Phone data is optional: a detail without a "phone" array gets no phone list
                    // instead of failing.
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
                    // The i-th engine detail is paired with the i-th character of the recorded
                    // word. With 3 details and 2 characters, the third detail gets single_id 0.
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
                // The per-character details are serialised to one JSON string with fastjson.
                params.put("detail_score", JSON.toJSONString(list));
            }
            // The recorded audio is uploaded by the engine because the request sets
            // attachAudioUrl; its URL comes back in the result.
            params.put("record_url", sdkJson.getString("audioUrl"));
            // trainHourStartTime is set only on the first recording and trainHourEndTime on every
            // stop, so this spans from the first recording's start to the latest stop: 5000 ms and
            // 65000 ms give 60.
            params.put("train_hour_long", (trainHourEndTime - trainHourStartTime) / 1000 + "");
            if (!TextUtils.isEmpty(report_train_id)) {
                params.put("report_train_id", report_train_id);
            }
            presenter.doSubmitVoClassify(params, 3);
        } catch (JSONException e) {
            e.printStackTrace();
            hideWhiteProgressDialog();
        }
    }

    /**
     * type selects what onSuccess does with the reply: 4 opens the training record and 6 opens the
     * report.
     */
    public void doSubmitTrainClassify(int type) {
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        params.put("classifyId", id + "");
        // level_id defaults to 1 when the launching intent has none.
        params.put("level_id", getIntent().getIntExtra("level_id", 1) + "");
        if (!TextUtils.isEmpty(report_train_id)) {
            params.put("report_train_id", report_train_id);
        }
        presenter.doSubmitTrainClassify(params, type);
    }

    //跳转下一个
    public void doSubmitTrainClassifyByNext() {
        // Same request as doSubmitTrainClassify, tagged 5 so the reply opens the next classify.
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        params.put("classifyId", id + "");
        params.put("level_id", getIntent().getIntExtra("level_id", 1) + "");
        if (!TextUtils.isEmpty(report_train_id)) {
            params.put("report_train_id", report_train_id);
        }
        presenter.doSubmitTrainClassify(params, 5);
    }

    /**
     * Every reply first hides the progress dialog, then acts on the tag of the request it answers.
     */
    @Override
    public void onSuccess(Object baseBean, int type) {
        hideWhiteProgressDialog();
        switch (type) {
            case 1:
                // Each word's pinyin is built from its characters: spell "ni " with tone 3 and
                // "hao" with tone 3 give "ni3hao3", which PinyinFormatter turns into the display
                // form.
                ClassifyDetalBean bean = (ClassifyDetalBean) baseBean;
                Log.e("TAG", "--->:" + JSON.toJSONString(bean));
                List<ClassifyDetalBean.DataBean.ListVoBean> listVoBeans = bean.getData().getList_vo();
                for (int i = 0; i < listVoBeans.size(); i++) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int j = 0; j < listVoBeans.get(i).getList().size(); j++) {
                        // The regex removes all whitespace inside the spelling, not just at its
                        // ends.
                        String spell = listVoBeans.get(i).getList().get(j).getSpell().replaceAll("\\s*", "");
                        stringBuffer.append(spell + listVoBeans.get(i).getList().get(j).getTone());
                    }
                    listVoBeans.get(i).setPinyin_name(PinyinFormatter.formatHanyuPinyin(stringBuffer.toString()));
                }
                // The first word becomes the engine's reference text until the user swipes to
                // another card.
                word = listVoBeans.get(0).getVoca_name();
                mList.addAll(listVoBeans);
                // One extra item is appended after the words, so the adapter holds one card more
                // than list_vo has.
                mList.add(new ClassifyDetalBean.DataBean.ListVoBean(1));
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
                // The first score reply opens the training report id that all later requests of
                // this classify reuse.
                VoPraResultBean voPraResultBean = (VoPraResultBean) baseBean;
                if (TextUtils.isEmpty(report_train_id)) {
                    report_train_id = voPraResultBean.getData().getReport_train_id();
                }
                if (!TextUtils.isEmpty(voPraResultBean.getData().getRecord_url())) {
                    // The returned record URL is stored on the card recorded, so playback plays the
                    // latest recording of that word.
                    mAdapter.getData().get(recordPosition).setRecord_url(voPraResultBean.getData().getRecord_url());
                }
                ToastUtil.showToast(this, "操作成功");
                isHasRecord = true;
                break;
            // Case 4 ends the session: the report id is dropped and MainActivity opens a web page,
            // the record details for that report when a next classify exists, the record list
            // otherwise.
            case 4:
                CusClassCommonBean cusCommonBean0 = (CusClassCommonBean) baseBean;
                if (!TextUtils.isEmpty(report_train_id)) {
                    report_train_id = null;
                }
                if (cusCommonBean0 != null && cusCommonBean0.getData() != null && cusCommonBean0.getData().getNext_classify() != null) {
                    ToastUtil.showToast(this, "操作成功");
                    Intent intent0 = new Intent(VocabularyPracticeActivity.this, MainActivity.class);
                    intent0.putExtra("url", "file:///android_asset/web/parent/training_record_details.html?report_train_id=" + cusCommonBean0.getData().getReport_train_id());
                    startActivity(intent0);
                    finish();
                } else {
                    ToastUtil.showToast(this, "操作成功");
                    Intent intent0 = new Intent(VocabularyPracticeActivity.this, MainActivity.class);
                    intent0.putExtra("url", "file:///android_asset/web/parent/training_record.html");
                    startActivity(intent0);
                    finish();
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(report_train_id)) {
                    report_train_id = null;
                }
                CusClassCommonBean cusCommonBean = (CusClassCommonBean) baseBean;
                // The next classify opens, at this level, in a new instance of this activity and
                // this one finishes. Without a next classify, the only effect is the hidden dialog.
                if (cusCommonBean != null && cusCommonBean.getData() != null && cusCommonBean.getData().getNext_classify() != null) {
                    Intent intent = new Intent(this, VocabularyPracticeActivity.class);
                    intent.putExtra("id", cusCommonBean.getData().getNext_classify().getId());
                    intent.putExtra("level_id", getIntent().getIntExtra("level_id", 1));
                    startActivity(intent);
                    finish();
                }
                break;
            // Case 6 shows the training report page in MainActivity and closes this screen.
            case 6:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("url", "file:///android_asset/web/parent/training_report.html");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * A failed request shows the server message and hides the dialog; state such as isHasRecord is
     * left unchanged.
     */
    @Override
    public void onFail(String msg, int type) {
        ToastUtil.showToast(this, msg);
        hideWhiteProgressDialog();
    }

    /**
     * Only the dialog is hidden; no message is shown.
     */
    @Override
    public void showError() {
        hideWhiteProgressDialog();
    }

    @Override
    public void complete() {
    }

    /**
     * Reference text sent to the engine; it is replaced by the first loaded word and then follows
     * the snapped card.
     */
    String word = "你好";

    /**
     * Builds the card stack once the words are in; called only from onSuccess case 1.
     */
    private void setData() {
        // Posting waits for layout so the frame has its real size: a 1200-high, 800-wide frame
        // gives a ratio of 1.5.
        mFrameLayout.post(() -> {
            int width = mFrameLayout.getWidth();
            int height = mFrameLayout.getHeight();
            float heightWidthRatio = height / (float) width;
            SwipeRightLayoutManager layoutManager = new SwipeRightLayoutManager(heightWidthRatio, .9f);
            mRecyclerView.setLayoutManager(layoutManager);
            // No item animator, so notifyItemChanged after a score redraws the card without
            // animation.
            mRecyclerView.setItemAnimator(null);
            mAdapter = new VoPracticeAdapter(this, mList);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clicks on child views of a card, identified by view id; position is the
                    // card's adapter position.
                    switch (view.getId()) {
                        // Each tap flips the card horizontally over 700 ms.
                        case R.id.easyFlipView:
                            ((EasyFlipView) view).setToHorizontalType();
                            ((EasyFlipView) view).setFlipDuration(700);
                            ((EasyFlipView) view).flipTheView();
                            break;
                        // Both demonstration buttons open ParentDemonstrationActivity with the
                        // whole card and, when the card has an example, its recording URL.
                        case R.id.btn_demonstration_playback:
                            ClassifyDetalBean.DataBean.ListVoBean bean1 = mAdapter.getData().get(position);
                            Intent intent101 = new Intent(VocabularyPracticeActivity.this, ParentDemonstrationActivity.class);
                            Bundle b1 = new Bundle();
                            b1.putSerializable("data", bean1);
                            if (bean1.getExample() != null) {
                                b1.putString("record_url", bean1.getExample().getRecord_url());
                            }
                            intent101.putExtras(b1);
                            startActivity(intent101);

                            break;
                        case R.id.btn_demonstration_record:
                            ClassifyDetalBean.DataBean.ListVoBean bean = mAdapter.getData().get(position);
                            Intent intent100 = new Intent(VocabularyPracticeActivity.this, ParentDemonstrationActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable("data", bean);
                            if (bean.getExample() != null) {
                                b.putString("record_url", bean.getExample().getRecord_url());
                            }
                            intent100.putExtras(b);
                            startActivity(intent100);
                            break;
                        // The buttons on the trailing extra card reuse the next, report and finish
                        // requests.
                        case R.id.btn_next:
                            doSubmitTrainClassifyByNext();
                            break;
                        case R.id.btn_view:
                            doSubmitTrainClassify(6);
                            break;
                        case R.id.btn_check:
                            doSubmitTrainClassify(4);
                            break;
                        // Toggles the card's demonstration panel and swaps the button background
                        // to match.
                        case R.id.demonstration:
                            RelativeLayout relativeLayout = (RelativeLayout) adapter.getViewByPosition(position, R.id.rl_demonstration);
                            if (relativeLayout.getVisibility() == View.VISIBLE) {
                                relativeLayout.setVisibility(View.GONE);
                                view.setBackgroundResource(R.mipmap.button_demonstration);
                            } else {
                                relativeLayout.setVisibility(View.VISIBLE);
                                view.setBackgroundResource(R.mipmap.icon_hbc_gray);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // bindToRecyclerView lets getViewByPosition find child views of the cards above.
            mAdapter.bindToRecyclerView(mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

            // LinearSnapHelper.attachToRecyclerView throws if an OnFlingListener is already set,
            // so any existing one is cleared first.
            mRecyclerView.setOnFlingListener(null);

            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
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
                    // currentPosition and word follow the snapped card. Recording, playback and
                    // video read them.
                    currentPosition = position;
                    word = mAdapter.getData().get(position).getVoca_name();

                }
            }));
        });

    }


    @OnClick({R.id.ic_close, R.id.button_record, R.id.button_playback, R.id.button_video,
            R.id.button_to_be_learned, R.id.button_video1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_close:
                // Closing the overlay also stops and releases the player.
                Jzvd.releaseAllVideos();
                rl_video.setVisibility(View.GONE);
                break;
            case R.id.button_to_be_learned:
                if (TextUtils.equals(mButtonToBeLearned.getText().toString(), "标为已学")) {
                    doSubmitLearnedMark();
                }
                break;
            case R.id.button_video:
            case R.id.button_video1:
                // Videos cannot be opened while recording, nor before the cards exist.
                if (!isRecording && mAdapter != null) {
                    setAdapterClick(view, currentPosition);
                }
                break;
            case R.id.button_playback:
                // Plays back the latest upload for the current card, whose URL onSuccess case 3
                // stores on the card recorded.
                if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().get(currentPosition).getRecord_url() != null && !TextUtils.isEmpty(mAdapter.getData().get(currentPosition).getRecord_url().toString())) {
                    String url = mAdapter.getData().get(currentPosition).getRecord_url().toString();
                    if (!url.contains("https") && url.indexOf("http") != 0) {
                        url = "http://" + url;
                        if (url.lastIndexOf(".mp3") == -1) {
                            url = url + ".mp3";
                        }
                    }
                    MP3Player mp3Player = new MP3Player();
                    Uri uri = Uri.parse(url);
                    mp3Player.play(VocabularyPracticeActivity.this, uri);
                } else {
                    ToastUtil.showToast(this, "暂没有数据，请先录音哦");
                }
                break;
            case R.id.button_record:
                // Nothing to record before the words are in.
                if (mAiEngine != 0 && mAiRecorder != null && mAdapter != null) {
                    // The button text records the state: the record text starts a recording and
                    // either recording text stops it.
                    if (mButtonRecord.getText().equals(getText(R.string.record))) {
                        // Each recording gets its own wav file named by the current time in
                        // milliseconds.
                        String wavPath = AIEngineHelper.getFilesDir(getApplicationContext()).getPath() + "/record/" + System.currentTimeMillis() + ".wav";
                        Log.d("TAG", "world: " + word);
                        // The card is fixed here so the engine request, the stored result and the
                        // upload all use it, not whatever card is current later.
                        recordPosition = currentPosition;
                        mAiRecorder.start(wavPath, recorderCallback);
                    } else if (mButtonRecord.getText().equals(getText(R.string.recording))
                            || mButtonRecord.getText().equals(getText(R.string.recording_by_10))) {
                        // Stopping the recorder leads to onStopped, which tells the engine the
                        // audio is complete.
                        mAiRecorder.stop();
                    }
                } else {
                    return;
                }

                break;

            case R.id.btn_view:
                startActivity(new Intent(VocabularyPracticeActivity.this, MainActivity.class).putExtra("url", "file:///android_asset/web/parent/training_report.html"));
                finish();
                break;
            case R.id.btn_check:
                startActivity(new Intent(VocabularyPracticeActivity.this, MainActivity.class).putExtra("url", "file:///android_asset/web/parent/training_record.html"));
                finish();
                break;
            case R.id.btn_next:
                doSubmitTrainClassifyByNext();
                break;
        }
    }

    /**
     * Shows the video overlay for the card at position, or a toast when that word has no tutorial
     * video.
     */
    private void setAdapterClick(View view, int position) {
        if (TextUtils.isEmpty(mAdapter.getData().get(position).getVideo_url())) {
            ToastUtil.showToast(this, "教程正在赶来...");
            return;
        }
        rl_video.setVisibility(View.VISIBLE);
        // The video is set up with an empty title.
        video_player.setUp(mAdapter.getData().get(position).getVideo_url(), "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the Umeng share API so a share flow started from this screen
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // timeCount is only created when a valid classify id was passed in
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    MicDialog micDialog;
    TimeCount timeCount;

    /**
     * Fades the view from 10% to full opacity each second, repeating until stopAnimation clears
     * it.
     */
    public void startAniimation(View startImage) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        alphaAnimation.setRepeatMode(Animation.RESTART);
        startImage.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    public void stopAnimation(View startImage) {
        startImage.clearAnimation();
    }

    /**
     * True between onStarted and onStopped; blocks opening a video meanwhile.
     */
    private boolean isRecording = false;

    /**
     * Recorder callbacks: onStarted opens an engine session, onData streams audio into it and
     * onStopped closes it; UI changes are posted to the main thread with runOnUiThread.
     */
    AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
        @Override
        public void onStarted() {
            // The reference text is the word of the card recorded (recordPosition), which keeps
            // the score however the user swipes before it arrives. The audio block has to match
            // the recorder's output: mono, 2 bytes per sample, 16000 Hz wav.
            String param = "{\"coreProvideType\": \"cloud\", \"app\": {\"userId\": \""
                    + userId
                    + "\"}, \"audio\": {\"audioType\": \"wav\", \"channel\": 1, \"sampleBytes\": 2, \"sampleRate\": 16000}, \"request\": {\"coreType\": \"cn.word.raw\",\"res\": \"chn.wrd.G4.17zy\", \"attachAudioUrl\":1,\"refText\":\""
                    + word + "\", \"rank\": 100}}";
            // This local id receives the engine's token and is unrelated to the classify id field;
            // the engine fills it as a zero-terminated byte string.
            byte[] id = new byte[64];
            int rv = AIEngine.aiengine_start(mAiEngine, param, id,
                    callback, VocabularyPracticeActivity.this);
            Log.d("TAG", "engine start: " + rv);
            Log.d("TAG", "engine param: " + param);
            Log.d("TAG", "id: " + id);
            // Finds the first zero byte; the token is the bytes before it, or all 64 if none is
            // zero.
            int i;
            for (i = 0; i < id.length; ++i) {
                if (id[i] == 0) {
                    break;
                }
            }
            String token_id = new String(id, 0, i);
            Log.d("TAG", "token id: " + token_id);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first recording sets the start of the training time.
                    if (trainHourStartTime <= 0) {
                        trainHourStartTime = System.currentTimeMillis();
                    }
                    // Starts the 10-second limit; TimeCount.onFinish stops the recorder if the
                    // user has not.
                    timeCount.start();
                    micDialog = new MicDialog(VocabularyPracticeActivity.this);
                    micDialog.show();
                    startAniimation(mButtonRecord);
                    // Playback and swiping are disabled while recording, and onStopped re-enables
                    // both.
                    mButtonPlayback.setClickable(false);
                    mButtonRecord.setText(R.string.recording);
                    ((SwipeRightLayoutManager) mRecyclerView.getLayoutManager()).setCanScrollHorizontally(false);
                    isRecording = true;
                }
            });
        }

        @Override
        public void onStopped() {
            // Closes the engine session; the score arrives later through the engine callback.
            AIEngine.aiengine_stop(mAiEngine);
            waitStartTime = System.currentTimeMillis();
            trainHourEndTime = System.currentTimeMillis();
            Log.d("TAG", "engine stopped");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timeCount.cancel();
                    if (micDialog != null) {
                        micDialog.close();
                    }
                    stopAnimation(mButtonRecord);
                    mButtonPlayback.setClickable(true);
                    mButtonRecord.setText(R.string.record);
                    ((SwipeRightLayoutManager)mRecyclerView.getLayoutManager()).setCanScrollHorizontally(true);
                    isRecording = false;
                }
            });

        }

        @Override
        public void onData(byte[] data, int data_size) {
            // Each recorded chunk is passed to the engine as it arrives.
            AIEngine.aiengine_feed(mAiEngine, data, data_size);
        }
    };
    /**
     * Latest engine result, written on the engine callback and read on the main thread by mHandler
     * and doSubmitVoClassify.
     */
    JSONObject sdkJson;
    /**
     * Epoch milliseconds bounding the training time sent as train_hour_long; the start stays 0
     * until the first recording.
     */
    private long trainHourStartTime;
    private long trainHourEndTime;

    /**
     * Message 1 carries a finished engine result to the main thread. It stores the result on the
     * card recorded, refreshes that card and submits the score.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The result is saved on the card recorded so the adapter can show its score.
                mAdapter.getData().get(recordPosition).setSdkJson(sdkJson);
                mAdapter.notifyItemChanged(recordPosition);
                doSubmitVoClassify();
            }
        }
    };
    private String userId = "this-is-user-id";
    /**
     * Receives engine messages; only JSON results are handled, and any other type is ignored with
     * 0 returned.
     */
    private AIEngine.aiengine_callback callback = new AIEngine.aiengine_callback() {

        @Override
        public int run(byte[] id, int type, byte[] data, int data_size) {
            // The token and payload arrive as bytes; the payload is trimmed before parsing.
            if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                String token_id = new String(id);
                Log.d("TAG", "call back token id: " + token_id);
                String result = new String(data, 0, data_size).trim();
                try {
                    sdkJson = new JSONObject(result);
                    Log.e("VERBER", JSON.toJSONString(result));
                    // A result can come while the recorder is still running, so it is stopped here
                    // to end the recording.
                    if (mAiRecorder.isRunning()) {
                        mAiRecorder.stop();
                    }
                    waitEndTime = System.currentTimeMillis();
                    Log.d("TAG", "wait time for result: " + (waitEndTime - waitStartTime));
                    // Hands the result to mHandler, which the no-argument constructor bound to the
                    // main thread's looper when the activity was built.
                    mHandler.sendEmptyMessage(1);
                } catch (JSONException e) {
                }
            }
            return 0;
        }
    };

    /**
     * Counts down the 10-second recording limit in 1-second ticks.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When time runs out the button resets, a timeout toast shows and the recorder is
            // stopped, which runs onStopped.
            mButtonRecord.setText(R.string.record);
            ToastUtil.showToast(VocabularyPracticeActivity.this, "录音超时，请重录！");
            mAiRecorder.stop();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // With a 10000 ms span every tick has at most 9 seconds left, so the first tick
            // already switches to the recording_by_10 text, which the record button also accepts
            // as a stop state.
            if (millisUntilFinished / 1000 <= 50) {
                mButtonRecord.setText(R.string.recording_by_10);
            }
        }
    }
}
