/*
 * Runs a practice session for one syllable, shown as a deck of swipeable cards: an intro card, one
 * card per word of the syllable, and a closing card, all built from the server's detail response.
 * Swiping sets the current card, which decides the word to score, the video to play and the
 * recording to replay. The record button drives AIRecorder, whose audio is fed to AIEngine; the
 * engine's JSON result reaches the UI thread through mHandler, is stored on the recorded card and
 * uploaded by doSubmitVo. Every server reply returns through onSuccess, where the request type
 * number picks the branch, and report_train_id links uploads to one training report until a
 * submission clears it.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.example.eastsound.adapter.SyllablePracticeAdapter2;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base2.BaseActivity2;
import com.example.eastsound.base2.BasePresenter2;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.CommonBean;
import com.example.eastsound.bean.CusCommonBean;
import com.example.eastsound.bean.CustomSyllableDetailBean;
import com.example.eastsound.bean.ServerVoDetailBean;
import com.example.eastsound.bean.SyllableDetailBean;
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
 * @Description: 音节训练
 */
public class SyllablePracticeActivity extends BaseActivity2 implements CommonContract.View {

    /**
     * Sent as app.userId in the engine start parameters built in onStarted.
     */
    private String userId = "this-is-user-id";
    @BindView(R.id.tv_syllable_training)
    TextView mTvSyllableTraining;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;
    @BindView(R.id.tv_syllable_practice_top)
    Guideline mTvSyllablePracticeTop;
    @BindView(R.id.frame_layout_left)
    Guideline mFrameLayoutLeft;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.button_video)
    TextView mButtonVideo;
    @BindView(R.id.button_record)
    TextView mButtonRecord;
    @BindView(R.id.button_playback)
    TextView mButtonPlayback;
    @BindView(R.id.rootView)
    ConstraintLayout mRootView;
    /**
     * Created in setData only after the detail response arrives, so it stays null until then;
     * click handlers check it before using it.
     */
    SyllablePracticeAdapter2 mAdapter;
    /**
     * Ordered cards: index 0 is the intro card, the last index is the closing card, and the word
     * cards lie between.
     */
    private List<CustomSyllableDetailBean> mList;
    @BindView(R.id.rl_syll)
    RelativeLayout rl_syll;
    @BindView(R.id.rl_voca)
    RelativeLayout rl_voca;
    @BindView(R.id.button_to_be_learned)
    TextView mButtonToBeLearned;

    RoadPresenter presenter;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.video_player)
    JzvdStd video_player;
    @BindView(R.id.ic_close)
    ImageView ic_close;

    MicDialog micDialog;
    /**
     * Syllable id taken from the "id" extra; it stays 0 when the extra is missing or not positive,
     * and then no detail request is made.
     */
    int id = 0;
    /**
     * Reference text for scoring; onPageSelected replaces it with a middle card's word name and
     * restores this default on the last card.
     */
    String word = "你好";
    /**
     * Null until the first recording upload returns a report id; later detail, upload and submit
     * requests send it, and submit replies of type 4 or 5 clear it.
     */
    String report_train_id;
    /**
     * waitStartTime and waitEndTime only measure, for the log, how long the engine takes to return
     * a result after recording stops.
     */
    private long waitStartTime;
    private long waitEndTime;
    /**
     * trainHourStartTime is set once, at the first recording start, while trainHourEndTime moves
     * on at each stop, so the reported training time spans the first start to the latest stop.
     */
    private long trainHourStartTime;
    private long trainHourEndTime;

    /**
     * Limits each recording; it is only created when a valid id was passed, which is also the only
     * case in which cards load.
     */
    TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllable_training);
        // Binding has to follow setContentView so the annotated views exist.
        ButterKnife.bind(this);
        // The presenter is owned here rather than by the base class, whose onCreatePresenter gets
        // null, and it must be attached before getList sends a request.
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        setToolBar();
        mList = new ArrayList<>();
        if (getIntent() != null) {
            // The "id" extra is read twice with the same default; a missing or zero value leaves
            // the screen with no cards.
            if (getIntent().getIntExtra("id", 0) > 0) {
                this.id = getIntent().getIntExtra("id", 0);
                getList();
                // 10 000 ms in total with one tick per 1000 ms, started in onStarted and cancelled
                // in onStopped.
                timeCount = new TimeCount(10000, 1000);

            }

        }
        // The player is shown only inside the overlay, so its fullscreen button is hidden.
        video_player.fullscreenButton.setVisibility(View.GONE);


    }

    /**
     * Empty; nothing calls it here.
     */
    public void onRefresh() {

    }

    @Override
    protected BasePresenter2 onCreatePresenter() {
        // Returning null leaves presenter handling to this class, which creates and detaches
        // RoadPresenter itself.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 设置toolbar 代替actionbar
     */
    private void setToolBar() {
        // Keeps the title text drawn above the toolbar that is set up below.
        mTvSyllableTraining.bringToFront();
        mTvSyllableTraining.setText("音节训练");
        ImmersionBar.with(this).transparentStatusBar().init();
        setSupportActionBar(mToolBar);
        // requireNonNull throws at once if no action bar was installed by setSupportActionBar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        mToolBar.setNavigationIcon(R.drawable.back_left);
        mToolBar.setNavigationOnClickListener(v -> finish());

        // The finish menu item submits the training as type 4 only after at least one recording
        // upload has succeeded; until then it just shows a hint.
        mToolBar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.finish_training) {
                if (isHasRecord) {//有录音的情况
                    doSubmitTrain(4);
                } else {
                    ToastUtil.showToast(SyllablePracticeActivity.this, "您还没有训练哦~");
                }

            }
            return true;
        });

    }

    /**
     * Loads the syllable detail as request type 1; its reply builds the cards in onSuccess.
     */
    public void getList() {

        Map<String, String> params = new HashMap<>();
        params.put("syllableId", id + "");
        // The first call comes from onCreate, before any report exists, so the report id is
        // normally left out there.
        if (!TextUtils.isEmpty(report_train_id)) {
            params.put("report_train_id", report_train_id);
        }
        presenter.getSyllableDetail(params, 1);
    }

    /**
     * Marks the syllable as learned with request type 2; the reply updates the learned button.
     */
    public void doSubmitLearnedMark() {

        Map<String, String> params = new HashMap<>();
        params.put("syllableId", id + "");

        presenter.doSubmitLearnedMark(params, 2);
    }

    /**
     * The type number only chooses the onSuccess branch: 4 opens the training record page and 6
     * opens the training report page; level_id falls back to 1 when the intent has none.
     */
    public void doSubmitTrain(int type) {
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        params.put("syllableId", id + "");
        params.put("level_id", getIntent().getIntExtra("level_id", 1) + "");
        if (!TextUtils.isEmpty(report_train_id)) {
            params.put("report_train_id", report_train_id);
        }

        presenter.doSubmitTrain(params, type);
    }

    /**
     * Same request as doSubmitTrain, but with type 5, whose reply opens this screen again for the
     * next syllable.
     */
    public void doSubmitTrainByNext() {
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        params.put("syllableId", id + "");
        params.put("level_id", getIntent().getIntExtra("level_id", 1) + "");
        if (!TextUtils.isEmpty(report_train_id)) {
            params.put("report_train_id", report_train_id);
        }

        presenter.doSubmitTrain(params, 5);
    }

    /**
     * Reads the engine result from sdkJson and sends it for the card recorded. Any missing key
     * throws JSONException, which hides the progress dialog, and then no upload is sent.
     */
    public void doSubmitVo() {
        try {
            showWhiteProgressDialog("加载中");
            // The user may have swiped on since the recording stopped.
            SyllableDetailBean.DataBean.ListVoBean recorded = mAdapter.getData().get(recordPosition).getListVoBean();
            Map<String, String> params = new HashMap<>();
//          vocabulary_id:词语ID  voice_long: 音长 voice_big: 音量大小
//        total_score:总评分       detail_score: [ {  spell: 音节拼音   characters: 汉字  score: 评分 } ]
//        record_url:录音URL     report_train_id:训练的报告ID

            params.put("train_name", recorded.getVoca_name());
            // The word id and name come from the card that was recorded, not from the card shown
            // now.
            params.put("vocabulary_id", recorded.getId() + "");
            params.put("syllableId", id + "");
            // wavetime is in milliseconds and integer division drops the rest, so 2750 is sent as
            // "2".
            params.put("voice_long", sdkJson.getJSONObject("result").getInt("wavetime") / 1000 + "");
            params.put("voice_big", sdkJson.getJSONObject("result").getJSONObject("info").getInt("volume") + "");
            params.put("total_score", sdkJson.getJSONObject("result").getInt("overall") + "");

            // getJSONArray throws when "details" is absent, so the null check only guards the
            // type; an empty array leaves detail_score out of the upload.
            JSONArray array = sdkJson.getJSONObject("result").getJSONArray("details");
            if (array != null && array.length() > 0) {
                List<ServerVoDetailBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {

                    ServerVoDetailBean bean = new ServerVoDetailBean();
                    // Each detail entry maps char to spell, tone to tone, score to score and
                    // chn_char to characters.
                    bean.setSpell(array.getJSONObject(i).getString("char") == null ? "" : array.getJSONObject(i).getString("char"));
                    bean.setTone(array.getJSONObject(i).getString("tone") == null ? "" : array.getJSONObject(i).getString("tone"));
                    bean.setScore(array.getJSONObject(i).getString("score") == null ? "" : array.getJSONObject(i).getString("score"));
                    bean.setCharacters(array.getJSONObject(i).getString("chn_char") == null ? "" : array.getJSONObject(i).getString("chn_char"));
                    // The phone list is optional: optJSONArray gives null when it is missing, and
                    // then list_phone stays unset for that character.
                    JSONArray phoneArray = array.getJSONObject(i).optJSONArray("phone");
                    if (phoneArray != null && phoneArray.length() > 0) {
                        List<ServerVoDetailBean.ListPhoneBean> listPhoneBeans = new ArrayList<>();
                        for (int j = 0; j < phoneArray.length(); j++) {
                            ServerVoDetailBean.ListPhoneBean phoneBean = new ServerVoDetailBean.ListPhoneBean();
                            JSONObject pJ = phoneArray.optJSONObject(j);
                            // optString and optInt fall back to an empty string and 0 for missing
                            // keys, so one incomplete phone entry does not stop the upload.
                            phoneBean.setVowel(pJ.optString("vowel"));
                            phoneBean.setScore(pJ.optInt("score"));
                            listPhoneBeans.add(phoneBean);
                        }
                        bean.setList_phone(listPhoneBeans);
                    }
                    // 按下标取对应单字的ID，没有则为0
                    if (recorded.getList() != null && recorded.getList().size() > 0) {
                        // Detail index i is matched to the word's i-th character; for a word with
                        // 2 characters and 3 details, indices 0 and 1 get real single ids and
                        // index 2 gets 0.
                        if (i <= recorded.getList().size() - 1) {
                            bean.setSingle_id(recorded.getList().get(i).getSingle_id());
                        } else {
                            bean.setSingle_id(0);
                        }
                    } else {
                        bean.setSingle_id(0);
                    }
                    list.add(bean);
                }

                // fastjson serializes the bean list into a JSON array string, sent as one form
                // value.
                params.put("detail_score", JSON.toJSONString(list));
            }
            // audioUrl is at the top level of the result and is expected there because the start
            // request asks for attachAudioUrl.
            params.put("record_url", sdkJson.getString("audioUrl"));
            // For example, a first start at 10 000 ms and a latest stop at 70 500 ms give "60".
            params.put("train_hour_long", (trainHourEndTime - trainHourStartTime) / 1000 + "");
            if (!TextUtils.isEmpty(report_train_id)) {
                params.put("report_train_id", report_train_id);
            }

            Log.e("TAG", "doSubmitVo-->" + JSON.toJSONString(params));
            // Type 3 routes the reply to the upload branch of onSuccess.
            presenter.doSubmitVo(params, 3);
        } catch (JSONException e) {
            e.printStackTrace();
            // No reply will come to hide the dialog opened above, so it is hidden here.
            hideWhiteProgressDialog();
        }
    }

    @Override
    public void onSuccess(Object baseBean, int type) {
        // Every reply hides the dialog, including types 1 and 2, which never open it.
        hideWhiteProgressDialog();
        switch (type) {
            case 1://音节详情
                // Builds the deck: an intro card (type 1) with a blank word bean, one word card
                // (type 2) per word, then a closing card (type 3) with a blank word bean, so every
                // card returns a non-null word bean.
                SyllableDetailBean bean = (SyllableDetailBean) baseBean;
                Log.e("TAG", "--->:" + JSON.toJSONString(bean));
                SyllableDetailBean.DataBean dataBeans = bean.getData();
                List<SyllableDetailBean.DataBean.ListVoBean> listVoBeans = dataBeans.getList_vo();
                CustomSyllableDetailBean detailBean = new CustomSyllableDetailBean(1);
                detailBean.setData_id(dataBeans.getId());
                detailBean.setData_img_url(dataBeans.getImg_url());
                detailBean.setData_syllable_name(dataBeans.getSyllable_name());
                detailBean.setData_tips(dataBeans.getTips());
                detailBean.setData_video_url(dataBeans.getVideo_url());
                detailBean.setListVoBean(new SyllableDetailBean.DataBean.ListVoBean());
                // mList is only appended to, never cleared; getList runs once per screen, from
                // onCreate.
                mList.add(detailBean);
                if (listVoBeans != null && listVoBeans.size() > 0) {
                    for (int i = 0; i < listVoBeans.size(); i++) {
                        // A word that already has a recording URL is only logged; its card keeps
                        // the URL, so playback works before any new recording.
                        if (listVoBeans.get(i).getRecord_url() != null && !TextUtils.isEmpty(listVoBeans.get(i).getRecord_url().toString())) {
                            Log.e("TAG", "-----------VEBER: 有缓存");
                        }
                        CustomSyllableDetailBean detailBean2 = new CustomSyllableDetailBean(2);
                        detailBean2.setData_id(dataBeans.getId());
                        detailBean2.setData_img_url(dataBeans.getImg_url());
                        detailBean2.setData_syllable_name(dataBeans.getSyllable_name());
                        detailBean2.setData_tips(dataBeans.getTips());
                        detailBean2.setData_video_url(dataBeans.getVideo_url());
                        StringBuffer stringBuffer = new StringBuffer();
                        // Joins each character's spell, with all whitespace removed, and its tone,
                        // for example "ni"+"3" and "hao"+"3" give "ni3hao3", and PinyinFormatter
                        // turns that into the display pinyin.
                        for (int j = 0; j < listVoBeans.get(i).getList().size(); j++) {
                            String spell = listVoBeans.get(i).getList().get(j).getSpell().replaceAll("\\s*", "");
                            stringBuffer.append(spell + listVoBeans.get(i).getList().get(j).getTone());
                        }
                        listVoBeans.get(i).setPinyin_name(PinyinFormatter.formatHanyuPinyin(stringBuffer.toString()));
                        detailBean2.setListVoBean(listVoBeans.get(i));
                        mList.add(detailBean2);
                    }
                }
                CustomSyllableDetailBean detailBean2 = new CustomSyllableDetailBean(3);
                detailBean2.setData_id(dataBeans.getId());
                detailBean2.setData_img_url(dataBeans.getImg_url());
                detailBean2.setData_syllable_name(dataBeans.getSyllable_name());
                detailBean2.setData_tips(dataBeans.getTips());
                detailBean2.setData_video_url(dataBeans.getVideo_url());
                detailBean2.setListVoBean(new SyllableDetailBean.DataBean.ListVoBean());
                mList.add(detailBean2);
                // The button's text doubles as the learned flag: onViewClicked only sends a mark
                // request while it reads "标为已学".
                if (TextUtils.equals(dataBeans.getIs_learn(), "1")) {
                    Drawable top = getResources().getDrawable(R.mipmap.button_learned);
                    mButtonToBeLearned.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                    mButtonToBeLearned.setText("已学");
                } else {
                    Drawable top = getResources().getDrawable(R.mipmap.button_to_be_learned);
                    mButtonToBeLearned.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                    mButtonToBeLearned.setText("标为已学");
                }
                Log.e("VEBER", "------->mList:" + JSON.toJSONString(mList));
                if (mList.size() > 0) {
                    setData();
                }
                break;
            case 2://掌握
                // After marking succeeds the button shows "已学", so later taps send nothing.
                CommonBean commonBean = (CommonBean) baseBean;
                ToastUtil.showToast(this, commonBean.getMsg());
                Drawable top = getResources().getDrawable(R.mipmap.button_learned);
                mButtonToBeLearned.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                mButtonToBeLearned.setText("已学");
                break;
            case 3://提交录音
                VoPraResultBean voPraResultBean = (VoPraResultBean) baseBean;
                // Only the first upload's report id is kept; later uploads reuse it, so all
                // recordings on this screen join one report.
                if (TextUtils.isEmpty(report_train_id)) {
                    report_train_id = voPraResultBean.getData().getReport_train_id();
                }

                if (!TextUtils.isEmpty(voPraResultBean.getData().getRecord_url())) {
                    // The returned URL is stored on the card recorded so the playback button can
                    // play it there.
                    mAdapter.getData().get(recordPosition).getListVoBean().setRecord_url(voPraResultBean.getData().getRecord_url());
                }
                ToastUtil.showToast(SyllablePracticeActivity.this, "操作成功");

                // Enables the finish menu item.
                isHasRecord = true;
                break;
            case 4://提交训练
                CusCommonBean cusCommonBean0 = (CusCommonBean) baseBean;
                // Clearing the id means the next upload on this screen would start a new report.
                if (!TextUtils.isEmpty(report_train_id)) {
                    report_train_id = null;
                }

                // With no next syllable the plain training record page opens; otherwise the
                // details page opens for the report id returned in the reply.
                if (cusCommonBean0 == null || cusCommonBean0.getData() == null || cusCommonBean0.getData().getNext_syllable() == null) {
                    ToastUtil.showToast(SyllablePracticeActivity.this, "操作成功");
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("url", "file:///android_asset/web/parent/training_record.html");
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(SyllablePracticeActivity.this, "操作成功");
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("url", "file:///android_asset/web/parent/training_record_details.html?report_train_id=" + cusCommonBean0.getData().getReport_train_id());
                    startActivity(intent);
                    finish();
                }
                break;
            case 5://提交训练
                CusCommonBean cusCommonBean = (CusCommonBean) baseBean;
                if (!TextUtils.isEmpty(report_train_id)) {
                    report_train_id = null;
                }
                // If there is no next syllable, nothing happens beyond hiding the dialog. The new
                // screen gets the next id and this screen's level_id.
                if (cusCommonBean != null && cusCommonBean.getData() != null && cusCommonBean.getData().getNext_syllable() != null) {
                    Intent intent = new Intent(SyllablePracticeActivity.this, SyllablePracticeActivity.class);
                    intent.putExtra("id", cusCommonBean.getData().getNext_syllable().getId());
                    intent.putExtra("level_id", getIntent().getIntExtra("level_id", 1));
                    startActivity(intent);
                    finish();
                }
                break;
            // Reply to the "view" button's submission: opens the training report page and closes
            // this screen.
            case 6:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("url", "file:///android_asset/web/parent/training_report.html");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String msg, int type) {
        // Shows the server or network message and hides any open dialog.
        ToastUtil.showToast(this, msg);
        hideWhiteProgressDialog();
    }

    @Override
    public void showError() {
        hideWhiteProgressDialog();
    }

    @Override
    public void complete() {

    }


    private void setData() {
        // Posting waits until the frame has been laid out, since its size is 0 before that; a
        // 800×1200 frame gives a ratio of 1.5, passed to the layout manager with 0.9f.
        mFrameLayout.post(() -> {
            int width = mFrameLayout.getWidth();
            int height = mFrameLayout.getHeight();
            float heightWidthRatio = (float) height / width;
            SwipeRightLayoutManager layoutManager = new SwipeRightLayoutManager(heightWidthRatio, 0.9f);
            // The field is kept so the layout manager can be reached later; onStarted and
            // onStopped cast the RecyclerView's own manager to toggle scrolling.
            this.layoutManager = layoutManager;
            mRecyclerView.setLayoutManager(layoutManager);
            // No item animator, so notifyItemChanged after a result redraws the card without a
            // change animation.
            mRecyclerView.setItemAnimator(null);
            mAdapter = new SyllablePracticeAdapter2(this, mList);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.easyFlipView:
                            Log.e("fuck", "easyFlipView1111" + ((EasyFlipView) view).getCurrentFlipState());
                            ((EasyFlipView) view).setToHorizontalType();
                            ((EasyFlipView) view).setFlipDuration(700);
                            ((EasyFlipView) view).flipTheView();
                            // The state is read after flipTheView and stored on the bean, so the
                            // card's flip is known from its data as well as from the view.
                            if (((EasyFlipView) view).getCurrentFlipState() == EasyFlipView.FlipState.BACK_SIDE) {
                                mAdapter.getData().get(position).setFlip(true);
                            } else {
                                mAdapter.getData().get(position).setFlip(false);
                            }
                            break;
                        // Both demonstration buttons open the parent demonstration screen for the
                        // tapped card.
                        case R.id.btn_demonstration_record:
                            goParentDemo(mAdapter.getData().get(position));

                            break;
                        case R.id.btn_demonstration_playback:
                            goParentDemo(mAdapter.getData().get(position));
                            break;
                        // The closing card's three buttons submit the training with types 5, 4 and
                        // 6, each leading to a different next screen.
                        case R.id.btn_next:
                            doSubmitTrainByNext();
                            break;
                        case R.id.btn_check:
                            doSubmitTrain(4);
                            break;
                        case R.id.btn_view:
                            doSubmitTrain(6);
                            break;
                        case R.id.demonstration:
                            Log.e("veber", "demonstration click");

                            // Toggles the card's demonstration panel and swaps the button image to
                            // match its new visibility.
                            RelativeLayout relativeLayout = (RelativeLayout) adapter.getViewByPosition(position, R.id.rl_demonstration);
                            if (relativeLayout.getVisibility() == View.VISIBLE) {
                                relativeLayout.setVisibility(View.GONE);
                                view.setBackgroundResource(R.mipmap.button_demonstration);
                            } else {
                                relativeLayout.setVisibility(View.VISIBLE);
                                view.setBackgroundResource(R.mipmap.icon_hbc_gray);
                            }
                            break;
                    }
                }
            });
            mAdapter.bindToRecyclerView(mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // LinearSnapHelper.attachToRecyclerView throws IllegalStateException if an
            // OnFlingListener is already set, so any listener is cleared first.
            mRecyclerView.setOnFlingListener(null);
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            linearSnapHelper.attachToRecyclerView(mRecyclerView);
            // The helper reports the position the snap helper settles on as onPageSelected.
            mRecyclerView.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(linearSnapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Position 0 shows the syllable controls. The last card shows neither control
                    // row and resets `word` to its initial default. Middle cards set word for
                    // the next recording.
                    currentPosition = position;

                    if (position == 0) {
                        rl_syll.setVisibility(View.VISIBLE);
                        rl_voca.setVisibility(View.GONE);
                    } else {
                        rl_syll.setVisibility(View.GONE);
                        rl_voca.setVisibility(View.VISIBLE);

                        // With four cards (intro, two words, closing), positions 1 and 2 set word
                        // from their card and position 3 hides both control rows.
                        if (position == mAdapter.getData().size() - 1 || position == 0) {
                            word = "你好";
                            rl_syll.setVisibility(View.GONE);
                            rl_voca.setVisibility(View.GONE);

                        } else {
                            word = mAdapter.getData().get(position).getListVoBean().getVoca_name();//词语名称
                        }
                    }
                }
            }));
        });
    }

    /**
     * Copies the card's word bean into the bean type the demonstration screen reads, passed as
     * Serializable "data", plus the example recording URL under "record_url" when the word has an
     * example.
     */
    final void goParentDemo(CustomSyllableDetailBean detailBean) {
        ClassifyDetalBean.DataBean.ListVoBean bean = new ClassifyDetalBean.DataBean.ListVoBean(0);
        bean.setId(detailBean.getListVoBean().getId());
        bean.setImg_url(detailBean.getListVoBean().getImg_url());
        bean.setItemType(0);
        List<ClassifyDetalBean.DataBean.ListVoBean.ListBean> reqlist = new ArrayList<>();
        if (detailBean.getListVoBean().getList() != null) {
            for (int i = 0; i < detailBean.getListVoBean().getList().size(); i++) {
                ClassifyDetalBean.DataBean.ListVoBean.ListBean listBean = new ClassifyDetalBean.DataBean.ListVoBean.ListBean();
                listBean.setCharacters(detailBean.getListVoBean().getList().get(i).getCharacters() == null ? "" : detailBean.getListVoBean().getList().get(i).getCharacters());
                // The character's single id becomes the id of the copied entry.
                listBean.setId(detailBean.getListVoBean().getList().get(i).getSingle_id());
                listBean.setSeq_no(detailBean.getListVoBean().getList().get(i).getSeq_no());
                listBean.setSpell(detailBean.getListVoBean().getList().get(i).getSpell() == null ? "" : detailBean.getListVoBean().getList().get(i).getSpell());
                listBean.setTone(detailBean.getListVoBean().getList().get(i).getTone() == null ? "" : detailBean.getListVoBean().getList().get(i).getTone());
                listBean.setVoca_id(detailBean.getListVoBean().getList().get(i).getVoca_id());

                reqlist.add(listBean);
            }

            bean.setList(reqlist);
        } else {
            // A word bean without characters, such as the blank one on the intro card, still
            // passes an empty list rather than none.
            bean.setList(reqlist);
        }

        bean.setVideo_url(detailBean.getListVoBean().getVideo_url());
        bean.setVoca_name(detailBean.getListVoBean().getVoca_name());
        //跳转
        Intent intent = new Intent(SyllablePracticeActivity.this, ParentDemonstrationActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", bean);
        if (detailBean.getListVoBean().getExample() != null) {
            b.putString("record_url", detailBean.getListVoBean().getExample().getRecord_url());
        }
        intent.putExtras(b);
        startActivity(intent);
    }


    /**
     * Handles the bound buttons outside the cards; button_video1 is handled the same way as
     * button_video.
     */
    @OnClick({R.id.ic_close, R.id.button_playback, R.id.button_video, R.id.button_record, R.id.button_video1, R.id.button_to_be_learned})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_to_be_learned:
                Log.e("veber", "button_to_be_learned onclick");
                if (TextUtils.equals(mButtonToBeLearned.getText().toString(), "标为已学")) {
                    doSubmitLearnedMark();
                }

                break;
            case R.id.ic_close:
                // Stops every video player and hides the video overlay.
                Jzvd.releaseAllVideos();
                rl_video.setVisibility(View.GONE);
                break;
            case R.id.button_playback:
                // Plays the current card's recording URL, which comes from the detail response or
                // from the latest upload reply for that card.
                if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().get(currentPosition).getListVoBean().getRecord_url() != null && !TextUtils.isEmpty(mAdapter.getData().get(currentPosition).getListVoBean().getRecord_url().toString())) {
                    String url = null;
                    // 开始播放

                    url = mAdapter.getData().get(currentPosition).getListVoBean().getRecord_url().toString();
                    if (!url.contains("https")) {
                        if (url.indexOf("http") != 0) {
                            url = "http://" + url;
                            if (url.lastIndexOf(".mp3") == -1) {
                                url = url + ".mp3";
                            }
                        }



                    }
                    // A new player is made for each tap.
                    MP3Player mp3Player = new MP3Player();
                    Uri uri = Uri.parse(url);
                    mp3Player.play(SyllablePracticeActivity.this, uri);
                } else {
                    ToastUtil.showToast(SyllablePracticeActivity.this, "暂没有数据，请先录音哦");
                }

                break;

            // Both video buttons are ignored while a recording is in progress or before the cards
            // are in.
            case R.id.button_video:
                if (!isRecording && mAdapter != null) {
                    setAdapterClick(view, currentPosition);
                    break;
                } else {
                    break;
                }


            case R.id.button_video1:
                if (!isRecording && mAdapter != null) {
                    setAdapterClick(view, currentPosition);
                    break;
                } else {
                    break;
                }


            case R.id.button_record:
                // Recording needs a non-zero engine handle, a recorder and the loaded cards. If
                // one is missing, the click does nothing.
                if (mAiEngine == 0 || mAiRecorder == null || mAdapter == null) {
                    return;
                }
                // The button text acts as the recorder state: the record label starts a recording
                // and either recording label stops it.
                if (mButtonRecord.getText().equals(getText(R.string.record))) {
                    // Each recording goes to a new wav file named by the current time in
                    // milliseconds.
                    String wavPath = AIEngineHelper.getFilesDir(getApplicationContext()).getPath()
                            + "/record/" + System.currentTimeMillis() + ".wav";
                    Log.d("TAG", "world: " + word);
                    // The card is fixed here, at the start of recording, so the result later lands
                    // on this card.
                    recordPosition = currentPosition;
                    // UI changes wait for the recorder's onStarted callback rather than happening
                    // here.
                    mAiRecorder.start(wavPath, recorderCallback);
                } else if (mButtonRecord.getText().equals(getText(R.string.recording)) || mButtonRecord.getText().equals(getText(R.string.recording_by_10))) {
                    mAiRecorder.stop();
                }
                break;
            default:
        }
    }

    /**
     * The intro card plays the syllable's video and other cards play their word's video; an empty
     * URL shows a hint instead of opening the overlay.
     */
    private void setAdapterClick(View view, int position) {
        if (position == 0) {
            if (TextUtils.isEmpty(mAdapter.getData().get(position).getData_video_url())) {
                ToastUtil.showToast(SyllablePracticeActivity.this, "教程正在赶来...");
            } else {
                rl_video.setVisibility(View.VISIBLE);
                video_player.setUp(mAdapter.getData().get(position).getData_video_url(), "");
            }
        } else {
            if (TextUtils.isEmpty(mAdapter.getData().get(position).getListVoBean().getVideo_url())) {
                ToastUtil.showToast(SyllablePracticeActivity.this, "教程正在赶来...");
            } else {
                rl_video.setVisibility(View.VISIBLE);
                video_player.setUp(mAdapter.getData().get(position).getListVoBean().getVideo_url(), "");
            }
        }
    }

    /**
     * Set in setData once the frame size is known.
     */
    private SwipeRightLayoutManager layoutManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share library's result callback needs the activity result passed on from here.
        super.onActivityResult(requestCode, resultCode, data);
        //            在当前的activity中回调执行分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter replies from reaching this destroyed screen.
        if (presenter != null) {
            presenter.detachView();
        }
        // Cancelling stops a pending onFinish from touching views and the recorder after the
        // screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Set after a recording upload succeeds and never reset here; it gates the finish menu item.
     */
    private boolean isHasRecord = false;

    /**
     * Countdown that ends a recording after its time limit and changes the button text while it
     * runs.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval 时间间隔(一般为1000ms)
        }

        @Override
        public void onFinish() {// 计时完毕
            // Stopping the recorder here leads to onStopped, which restores the rest of the
            // recording UI.
            mButtonRecord.setText(R.string.record);
            ToastUtil.showToast(SyllablePracticeActivity.this, "录音超时，请重录！");
            mAiRecorder.stop();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程，显示
            // With the 10 000 ms timer, millisUntilFinished / 1000 is at most 10, so every tick
            // shows the recording_by_10 text.
            if (millisUntilFinished / 1000 <= 50) {
                mButtonRecord.setText(R.string.recording_by_10);
            }
        }
    }

    /**
     * Connects recorder and engine: onStarted opens a scoring session, onData feeds each audio
     * chunk and onStopped closes the session so the engine returns its result.
     */
    AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
        @Override
        public void onStarted() {
            // The text is scored against refText, which is the current `word`. The audio block
            // must match what the recorder delivers: 16000 Hz, 1 channel, 2-byte samples, so 32000
            // bytes per second of speech. doSubmitVo later reads "audioUrl" from the result as
            // record_url.
            String param =
                    "{\"coreProvideType\": \"cloud\", \"app\": {\"userId\": \"" + userId + "\"}, " +
                            "\"audio\": {\"audioType\": \"wav\", \"channel\": 1, \"sampleBytes\": 2, \"sampleRate\": 16000}, " +
                            "\"request\": {\"coreType\": \"cn.word.raw\",\"res\": \"chn.wrd.G4.17zy\", \"attachAudioUrl\":1," +
                            "\"refText\":\"" + word + "\", \"rank\": 100}}";
            // The engine writes the session token into this buffer ending with a zero byte; the
            // loop stops at the first 0, so bytes 'a','b',0 give "ab", and a buffer with no zero
            // uses all 64 bytes.
            byte[] id = new byte[64];
            // The return code is only logged; a failed start does not stop the recording UI below.
            int rv = AIEngine.aiengine_start(mAiEngine, param, id, callback, SyllablePracticeActivity.this);
            Log.d("TAG", "engine start: " + rv);
            Log.d("TAG", "engine param: " + param);
            Log.d("TAG", "id: " + id);
            int i;
            for (i = 0; i < id.length; i += 1) {
                if (id[i] == 0) break;
            }
            String tokenId = new String(id, 0, i);
            Log.d("TAG", "token id: " + tokenId);
            // Recorder callbacks may arrive off the main thread, so view changes are posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (trainHourStartTime <= 0) {
                        trainHourStartTime = System.currentTimeMillis();
                    }
                    timeCount.start();
                    micDialog = new MicDialog(SyllablePracticeActivity.this);
                    micDialog.show();
                    startAniimation(mButtonRecord);
                    // Playback, video and swiping are disabled while recording, so the current
                    // card cannot change until onStopped turns them back on.
                    mButtonPlayback.setClickable(false);
                    mButtonRecord.setText(R.string.recording);
                    ((SwipeRightLayoutManager) mRecyclerView.getLayoutManager()).setCanScrollHorizontally(false);
                    mButtonVideo.setClickable(false);
                    isRecording = true;
                }
            });
        }

        @Override
        public void onStopped() {
            // Ends the audio input; the score then arrives through callback.
            AIEngine.aiengine_stop(mAiEngine);
            // Both stop times are taken here: one starts the wait for the result, the other closes
            // the training-time span.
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
                    ((SwipeRightLayoutManager) mRecyclerView.getLayoutManager()).setCanScrollHorizontally(true);
                    mButtonVideo.setClickable(true);
                    isRecording = false;
                }
            });
        }

        @Override
        public void onData(byte[] data, int size) {
            // Each chunk goes straight to the engine in the order the recorder delivers it.
            AIEngine.aiengine_feed(mAiEngine, data, size);
        }
    };

    /**
     * Runs on the engine's thread: only JSON messages are handled, the result is kept in sdkJson
     * and message 1 hands it to the UI thread; a result that fails to parse is dropped, so nothing
     * is stored or uploaded for that recording.
     */
    private AIEngine.aiengine_callback callback = new AIEngine.aiengine_callback() {
        @Override
        public int run(byte[] id, int type, byte[] data, int size) {
            if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                // Converts the whole token buffer, including any trailing zero bytes, for the log.
                String strId = new String(id);
                Log.d("TAG", "call back token id: " + strId);
                String result = new String(data, 0, size).trim();
                try {
                    sdkJson = new JSONObject(result);
                    Log.e("veber", "-sdkJson--->:" + sdkJson.toString());

                    // Stops the recorder if the engine returns a result while it is still running.
                    if (mAiRecorder.isRunning()) mAiRecorder.stop();
                    waitEndTime = System.currentTimeMillis();
                    Log.d("TAG", "wait time for result: " + (waitEndTime - waitStartTime));
                    // The card update and upload touch views and the adapter, so they run on the
                    // UI thread through mHandler.
                    mHandler.sendEmptyMessage(1);

                } catch (JSONException e) {
                }
            }
            return 0;
        }
    };
    /**
     * True from onStarted to onStopped; both video buttons ignore taps while it is set.
     */
    private boolean isRecording = false;
    /**
     * Card shown now, set by onPageSelected; 0 before any swipe.
     */
    int currentPosition = 0;
    /** The card of the latest recording: its score and upload stay with it if the user swipes on. */
    int recordPosition = 0;
    /**
     * Latest engine result, written on the engine thread and read on the UI thread after message
     * 1; each new result replaces it.
     */
    JSONObject sdkJson;

    /**
     * Created while the activity is built on the main thread, so the no-argument Handler delivers
     * messages there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The result is stored on the card recorded, which the user may have swiped away
                // from between the stop and the result.
                mAdapter.getData().get(recordPosition).setSdkJson(sdkJson);
                mAdapter.notifyItemChanged(recordPosition);
                // The upload reads sdkJson and recordPosition, so it has to run after the card has
                // been updated with them.
                doSubmitVo();
            }
        }
    };

    /**
     * Fades the view from 0.1 to full opacity each second, repeating until stopAnimation clears it
     * in onStopped.
     */
    public void startAniimation(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * Clearing the animation returns the record button to its normal look.
     */
    public void stopAnimation(View view) {
        view.clearAnimation();
    }
}
