/*
 * Runs one syllable's training screen: it loads the syllable through the presenter, lays out a
 * swipeable deck of a head card, one card per vocabulary item and a tail card, and lets the user
 * record the selected vocabulary for pronunciation scoring. A record-button tap starts the
 * recorder, whose callback opens an evaluation session using the current `word` and feeds it
 * audio. The engine callback then stores its JSON in sdkJson and signals mHandler, which draws the
 * score on the card at recordPosition and calls doSubmitVo. Presenter requests carry type codes 1
 * to 5 that onSuccess switches on, so each request method must keep its code in step with that
 * switch. The callbacks share word, currentPosition, recordPosition, sdkJson and the timing fields
 * that feed the submitted durations.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.chivox.AIEngine;
import com.chivox.AIEngineHelper;
import com.chivox.AIRecorder;
import com.example.eastsound.R;
import com.example.eastsound.adapter.MyAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base2.BaseActivity2;
import com.example.eastsound.base2.BasePresenter2;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.CommonBean;
import com.example.eastsound.bean.CusCommonBean;
import com.example.eastsound.bean.CustomSyllableDetailBean;
import com.example.eastsound.bean.ServerVoDetailBean;
import com.example.eastsound.bean.SyllableDetailBean;
import com.example.eastsound.mvp.contract.CommonContract;
import com.example.eastsound.mvp.presenter.RoadPresenter;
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
 * 音节训练
 */
public class SyllablePracticeActivity_m extends BaseActivity2 implements CommonContract.View {

    @BindView(R.id.frame_layout_left)
    Guideline mFrameLayoutLeft;
    @BindView(R.id.tv_syllable_training)
    TextView mTvSyllableTraining;
    @BindView(R.id.frameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.button_playback)
    TextView mButtonPlayback;
    @BindView(R.id.button_record)
    TextView mButtonRecord;
    @BindView(R.id.tv_syllable_practice_top)
    Guideline mTvSyllablePracticeTop;
    @BindView(R.id.button_video)
    TextView mButtonVideo;

    /**
     * The label text of this button doubles as the learned state: onViewClicked only submits a
     * learned mark while it reads 标为已学, and both the detail load and a successful mark can switch
     * it to 已学.
     */
    @BindView(R.id.button_to_be_learned)
    TextView mButtonToBeLearned;

//网络获取的数据

    private List<CustomSyllableDetailBean> mList;

    @BindView(R.id.rootView)
    ConstraintLayout mRootView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolBar)
    Toolbar mToolBar;


    /**
     * Built and attached in onCreate rather than through onCreatePresenter, and detached in
     * onDestroy.
     */
    RoadPresenter presenter;
    MyAdapter mAdapter;
    /**
     * Created only when the intent carries a positive id, which is also the only path that leads
     * to mAdapter being built, so the record button's mAdapter null check keeps this timer from
     * being started while it is still null.
     */
    TimeCount timeCount;

    @BindView(R.id.rl_voca)
    RelativeLayout rl_voca;
    @BindView(R.id.rl_syll)
    RelativeLayout rl_syll;

    /**
     * Sent as app.userId inside the engine start parameters built in onStarted.
     */
    private String userId = "this-is-user-id";
    /**
     * Reference text for the evaluation engine; onPageSelected replaces it with the selected
     * card's vocabulary name and restores this default on the tail card.
     */
    String word = "你好";
    /**
     * Snap page last reported by onPageSelected; it starts at 0, the head card.
     */
    int currentPosition = 0;
    /**
     * Adapter position of the card of the latest recording: its score stays with it if the user
     * swipes on before it arrives.
     */
    int recordPosition = 0;

    /**
     * Setup order matters: ButterKnife must bind the views before setToolBar touches the toolbar
     * and title, and the presenter must be attached before getList sends its first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllable_training);

        ButterKnife.bind(this);
        presenter = new RoadPresenter(this, ApiEngine.getInstance());
        presenter.attachView(this);
        setToolBar();


        mList = new ArrayList<>();

        // Without a positive id extra nothing is loaded, no timer is created and the deck stays
        // empty, so the record button does nothing.
        if ((getIntent() != null) && getIntent().getIntExtra("id", 0) > 0) {
            id = getIntent().getIntExtra("id", 0);
            getList();
            // 60 000 ms in total with a tick every 1 000 ms, which caps a single recording at one
            // minute.
            timeCount = new TimeCount(60 * 1000, 1000);
        }
    }

    public void onRefresh() {

    }

    /**
     * Returns null because this activity creates and attaches its RoadPresenter itself in
     * onCreate.
     */
    @Override
    protected BasePresenter2 onCreatePresenter() {
        return null;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Makes the status bar transparent, installs the toolbar as the action bar without its default
     * title, wires the navigation icon to finish() and routes the finish_training menu item to
     * doSubmitTrain.
     */
    private void setToolBar() {

        // Moved to the top of its parent's drawing order so it is drawn above overlapping
        // siblings.
        mTvSyllableTraining.bringToFront();

        ImmersionBar.with(this).transparentStatusBar().init();
        setSupportActionBar(mToolBar);
        //隐藏Toolbar默认标题
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        //设置返回键可用
        getSupportActionBar().setHomeButtonEnabled(true);
        mToolBar.setNavigationIcon(R.drawable.back_left);
        mToolBar.setNavigationOnClickListener(v -> finish());
        // Reports every click as handled, including item ids the switch does not match.
        mToolBar.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.finish_training:
                    doSubmitTrain();
                    break;
            }
            return true;
        });
    }

    /**
     * Syllable id from the launching intent; every request below sends it as syllableId, and it
     * stays 0 when the extra is absent.
     */
    int id = 0;

    /**
     * Requests the syllable detail with type code 1; onSuccess turns the reply into the card deck.
     */
    public void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("syllableId", id + "");
        presenter.getSyllableDetail(params, 1);
    }

    /**
     * Type code 2: on success the learned button switches to its learned label and icon.
     */
    public void doSubmitLearnedMark() {
        Map<String, String> params = new HashMap<>();
        params.put("syllableId", id + "");
        presenter.doSubmitLearnedMark(params, 2);
    }

    /**
     * Type code 4: the progress dialog opened here is closed by onSuccess, onFail or showError,
     * and success opens the training record page and finishes this screen.
     */
    public void doSubmitTrain() {
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        params.put("syllableId", id + "");
        presenter.doSubmitTrain(params, 4);
    }

    /**
     * Same request as doSubmitTrain but with type code 5, whose success handler opens the next
     * syllable in a fresh instance of this activity.
     */
    public void doSubmitTrainByNext() {
        showWhiteProgressDialog("加载中");
        Map<String, String> params = new HashMap<>();
        params.put("syllableId", id + "");
        presenter.doSubmitTrain(params, 5);
    }

    /**
     * Builds the scoring submission from sdkJson, the latest engine result, and sends it with type
     * code 3. It must run only after the engine callback has set sdkJson; a missing key makes the
     * org.json getters throw JSONException, which closes the progress dialog and drops the
     * submission.
     */
    public void doSubmitVo() {
        try {
            showWhiteProgressDialog("加载中");
            // The card recorded: the user may have swiped on since.
            SyllableDetailBean.DataBean.ListVoBean recorded = mAdapter.getData().get(recordPosition).getListVoBean();
            Map<String, String> params = new HashMap<>();
            params.put("train_name", recorded.getVoca_name());
            params.put("vocabulary_id", "" + recorded.getId());
            params.put("syllableId", "" + id);
            // wavetime is divided as an int, so partial seconds are cut off: 2 350 becomes 2.
            params.put("voice_long", "" + sdkJson.getJSONObject("result").getInt("wavetime") / 1000);
            params.put("voice_big", "" + sdkJson.getJSONObject("result").getJSONObject("info").getInt("volume"));
            params.put("total_score", "" + sdkJson.getJSONObject("result").getInt("overall"));

            // detail_score is left out of the request when the details array is empty.
            JSONArray array = sdkJson.getJSONObject("result").getJSONArray("details");

            if ((array != null) && (array.length() > 0)) {
                List<ServerVoDetailBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ServerVoDetailBean bean = new ServerVoDetailBean();
                    bean.setSpell(array.getJSONObject(i).getString("char") == null ? "" : array.getJSONObject(i).getString("char"));
                    bean.setTone(array.getJSONObject(i).getString("tone") == null ? "" : array.getJSONObject(i).getString("tone"));
                    bean.setScore(array.getJSONObject(i).getString("score") == null ? "" : array.getJSONObject(i).getString("score"));
                    bean.setCharacters(array.getJSONObject(i).getString("chn_char") == null ? "" : array.getJSONObject(i).getString("chn_char"));
                    // Engine details are matched to vocabulary characters by index. If there are 3
                    // details but the card has 2 characters, the third gets single_id 0; with no
                    // characters every entry gets 0.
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
                // Serialized with fastjson as a JSON array of the ServerVoDetailBean entries.
                params.put("detail_score", JSON.toJSONString(list));
            }
            // audioUrl is read from the top level of the engine reply, beside result, not from
            // inside it.
            params.put("record_url", sdkJson.getString("audioUrl"));
            // trainHourStartTime is set only at the first recording start and trainHourEndTime at
            // every stop, so with a first start at 0 s and the latest stop at 95 s the value sent
            // is 95, spanning every attempt so far.
            params.put("train_hour_long", (trainHourEndTime - trainHourStartTime) / 1000 + "");//该次训练总时长精确到秒
            Log.e("TAG", "doSubmitVo-->" + JSON.toJSONString(params));
            presenter.doSubmitVo(params, 3);
        } catch (JSONException e) {
            e.printStackTrace();
            hideWhiteProgressDialog();
        }
    }

    /**
     * Routes each presenter reply by the type code its request passed. The progress dialog is
     * hidden first for every type, even those whose request did not open it.
     */
    @Override
    public void onSuccess(Object baseBean, int type) {
        hideWhiteProgressDialog();
        switch (type) {
            case 1:
                // Builds the deck in adapter order: a head card of item type 1, one type-2 card
                // per vocabulary entry, then a tail card of type 3. With three vocabulary entries
                // the deck has five cards: 0 is the head, 1 to 3 are vocabulary and 4 is the tail.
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
                // Head and tail cards get an empty ListVoBean, so getListVoBean() on them returns
                // an object rather than null.
                detailBean.setListVoBean(new SyllableDetailBean.DataBean.ListVoBean());
                mList.add(detailBean);
                if ((listVoBeans != null) && (listVoBeans.size() > 0)) {
                    for (int i = 0; i < listVoBeans.size(); i++) {
                        // A stored record_url is only logged; the card is built the same way
                        // either way.
                        if ((listVoBeans.get(i).getRecord_url() != null) && (!TextUtils.isEmpty(listVoBeans.get(i).getRecord_url().toString()))) {
                            Log.e("TAG", "-----------VEBER: 有缓存");
                        }
                        CustomSyllableDetailBean detailBean_1 = new CustomSyllableDetailBean(2);
                        detailBean_1.setData_id(dataBeans.getId());
                        detailBean_1.setData_img_url(dataBeans.getImg_url());
                        detailBean_1.setData_syllable_name(dataBeans.getSyllable_name());
                        detailBean_1.setData_tips(dataBeans.getTips());
                        detailBean_1.setData_video_url(dataBeans.getVideo_url());
                        detailBean_1.setListVoBean(listVoBeans.get(i));
                        mList.add(detailBean_1);
                    }

                }
                CustomSyllableDetailBean detailBean_1 = new CustomSyllableDetailBean(3);
                detailBean_1.setData_id(dataBeans.getId());
                detailBean_1.setData_img_url(dataBeans.getImg_url());
                detailBean_1.setData_syllable_name(dataBeans.getSyllable_name());
                detailBean_1.setData_tips(dataBeans.getTips());
                detailBean_1.setData_video_url(dataBeans.getVideo_url());
                detailBean_1.setListVoBean(new SyllableDetailBean.DataBean.ListVoBean());
                mList.add(detailBean_1);
                //判断有没有学习
                if (TextUtils.equals(dataBeans.getIs_learn(), "1")) {
                    // is_learn equal to "1" shows the learned icon and 已学; any other value, null
                    // included, shows 标为已学, which leaves the learned-mark request enabled.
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
            // Learned-mark reply: shows the server message and switches the button to 已学, which
            // also stops further taps from submitting.
            case 2:
                CommonBean commonBean = (CommonBean) baseBean;
                ToastUtil.showToast(SyllablePracticeActivity_m.this, commonBean.getMsg());
                Drawable top = getResources().getDrawable(R.mipmap.button_learned);
                mButtonToBeLearned.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
                mButtonToBeLearned.setText("已学");
                break;
            case 3://提交训练结果
                ToastUtil.showToast(SyllablePracticeActivity_m.this, "操作成功");
                break;
            case 4://提交训练记录
                ToastUtil.showToast(SyllablePracticeActivity_m.this, "操作成功");
                // Hands the local training record page to MainActivity through the url extra, then
                // finishes this screen.
                Intent intent0 = new Intent(this, MainActivity.class);
                intent0.putExtra("url", "file:///android_asset/web/parent/training_record.html");
                startActivity(intent0);
                finish();
                break;
            case 5://提交训练记录并跳转下一项
                // Navigation happens only when the reply names a next syllable; otherwise the
                // screen stays open with its dialog already hidden.
                CusCommonBean cusCommonBean = (CusCommonBean) baseBean;
                if ((cusCommonBean != null) && (cusCommonBean.getData() != null) && (cusCommonBean.getData().getNext_syllable() != null)) {
                    //下一项实体
                    Intent intent = new Intent(SyllablePracticeActivity_m.this, SyllablePracticeActivity_m.class);
                    intent.putExtra("id", cusCommonBean.getData().getNext_syllable().getId());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }


    /**
     * Shows the failure message and closes any progress dialog, whatever the request type.
     */
    @Override
    public void onFail(String msg, int type) {
        ToastUtil.showToast(SyllablePracticeActivity_m.this, msg);
        hideWhiteProgressDialog();
    }

    @Override
    public void showError() {
        ToastUtil.showToast(SyllablePracticeActivity_m.this, "提交失败");
        hideWhiteProgressDialog();
    }

    @Override
    public void complete() {

    }

    /**
     * Deferred with post so the frame layout has been measured before its height-to-width ratio
     * sizes the swipe layout manager; a 1 000 by 1 500 px frame gives a ratio of 1.5, passed along
     * with 0.9f.
     */
    private void setData() {
        mFrameLayout.post(() -> {
            int width = mFrameLayout.getWidth();
            //测量后frameLayout的宽和高
            int height = mFrameLayout.getHeight();
            float heightWidthRatio = (float) height / width;
            mRecyclerView.setLayoutManager(new SwipeRightLayoutManager(heightWidthRatio, 0.9f));

            mAdapter = new MyAdapter(mList);
            mRecyclerView.setAdapter(mAdapter);

            // LinearSnapHelper.attachToRecyclerView throws IllegalStateException if the view
            // already has an OnFlingListener, so any existing one is cleared first.
            mRecyclerView.setOnFlingListener(null);
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            linearSnapHelper.attachToRecyclerView(mRecyclerView);

            //通过这个帮助类可以将PageChangeListener的监听方法暴露出来，我们只需要重写需要使用的方法
            mRecyclerView.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(linearSnapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }

                @Override
                public void onPageSelected(int layoutPosition) {
                    currentPosition = layoutPosition;
                    if (layoutPosition == 0) {
                        rl_syll.setVisibility(View.VISIBLE);
                        rl_voca.setVisibility(View.GONE);
                    } else {
                        rl_syll.setVisibility(View.GONE);
                        rl_voca.setVisibility(View.VISIBLE);
                        // The last card resets word to the default and hides both panels; middle
                        // cards select their vocabulary as the recording target.
                        if ((layoutPosition == mAdapter.getData().size() - 1) || (layoutPosition == 0)) {
                            word = "你好";
                            rl_syll.setVisibility(View.GONE);
                            rl_voca.setVisibility(View.GONE);
                        } else {
                            word = mAdapter.getData().get(layoutPosition).getListVoBean().getVoca_name();//词汇练习
                        }
                    }
                }

            }));
        });
    }


    /**
     * Copies the card's vocabulary into a ClassifyDetalBean entry, mapping each character's
     * single_id to id and replacing null characters, spell and tone with empty strings, then opens
     * ParentDemonstrationActivity with it as the Serializable extra named data. A vocabulary
     * without a character list still sends an empty list rather than null.
     */
    private void goParentDemo(CustomSyllableDetailBean detailBean) {
        ClassifyDetalBean.DataBean.ListVoBean bean = new ClassifyDetalBean.DataBean.ListVoBean(0);
        bean.setId(detailBean.getListVoBean().getId());
        bean.setImg_url(detailBean.getListVoBean().getImg_url());
        bean.setItemType(0);

        List<ClassifyDetalBean.DataBean.ListVoBean.ListBean> reqlist = new ArrayList<>();
        if (detailBean.getListVoBean().getList() != null) {
            for (int i = 0; i < detailBean.getListVoBean().getList().size(); i++) {
                ClassifyDetalBean.DataBean.ListVoBean.ListBean listBean = new ClassifyDetalBean.DataBean.ListVoBean.ListBean();
                listBean.setCharacters(detailBean.getListVoBean().getList().get(i).getCharacters() == null ? "" : detailBean.getListVoBean().getList().get(i).getCharacters());
                listBean.setId(detailBean.getListVoBean().getList().get(i).getSingle_id());
                listBean.setSeq_no(detailBean.getListVoBean().getList().get(i).getSeq_no());
                listBean.setSpell(detailBean.getListVoBean().getList().get(i).getSpell() == null ? "" : detailBean.getListVoBean().getList().get(i).getSpell());
                listBean.setTone(detailBean.getListVoBean().getList().get(i).getTone() == null ? "" : detailBean.getListVoBean().getList().get(i).getTone());
                listBean.setVoca_id(detailBean.getListVoBean().getList().get(i).getVoca_id());
                reqlist.add(listBean);
            }
            bean.setList(reqlist);
        } else {
            bean.setList(reqlist);
        }
        bean.setVideo_url(detailBean.getListVoBean().getVideo_url());
        bean.setVoca_name(detailBean.getListVoBean().getVoca_name());
        Intent intent = new Intent(this, ParentDemonstrationActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", bean);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * ButterKnife binds the learned, demonstration, record and playback buttons to this handler.
     */
    @OnClick({R.id.button_to_be_learned, R.id.button_video, R.id.button_record, R.id.button_video1, R.id.button_playback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_to_be_learned:
                // Compared against the displayed label, so a button already showing 已学 ignores the
                // tap.
                if (TextUtils.equals(mButtonToBeLearned.getText().toString(), "标为已学")) {
                    doSubmitLearnedMark();
                }
                break;
            case R.id.button_video1:
                //示范
                setAdapterClick(view, currentPosition);
                break;
            case R.id.button_video:
                //示范
                setAdapterClick(view, currentPosition);
                break;
            case R.id.button_record:
                // Recording needs a non-zero engine handle, a recorder and the loaded cards;
                // otherwise the click is ignored.
                if (mAiEngine == 0 || mAiRecorder == null || mAdapter == null) {
                    return;
                }

                // start
                if (mButtonRecord.getText().equals(getText(R.string.record))) {
                    // The record button's label decides between starting and stopping: each start
                    // writes a new WAV file, named by the current millisecond time, into the
                    // record folder under the engine helper's files directory.
                    String wavPath = AIEngineHelper.getFilesDir(getApplicationContext()).getPath()
                            + "/record/" + System.currentTimeMillis() + ".wav";
                    Log.d("TAG", "world: " + word);
                    // Pins the card being recorded so the later score and submission go to it even
                    // if the user swipes on.
                    recordPosition = currentPosition;
                    mAiRecorder.start(wavPath, recorderCallback);

                } else if (mButtonRecord.getText().equals(getText(R.string.recording))
                        || mButtonRecord.getText().equals(getText(R.string.recording_by_10))) {
                    // stop
                    mAiRecorder.stop();
                }
                break;
            // Replays the last recording; the playback button is made unclickable while a
            // recording runs and clickable again when it stops.
            case R.id.button_playback:
                // playback
                mAiRecorder.playback(this);
                break;
        }
    }

    private void setAdapterClick(View view, int position) {
    }

    /**
     * Latest evaluation result, written by the engine callback and read afterwards by mHandler and
     * doSubmitVo; each new result replaces the previous one.
     */
    JSONObject sdkJson;

    // 收到评测结果后在录音的卡片上显示分数，然后提交训练结果
    public Handler mHandler = new Handler() {
        // The Handler is created with the no-argument constructor while the activity is being
        // built on the main thread, so messages sent from the engine callback are handled on the
        // main thread, where views can be touched.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Null when the card recorded is not laid out. showScore then does nothing, but
                // the result is still submitted.
                BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(recordPosition);
                try {
                    int overall = sdkJson.getJSONObject("result").getInt("overall");
                    Log.e("Veb", "--->" + overall);
                    // Score bands map to star counts: 80 and up gives 5, 60 to 79 gives 4, 40 to
                    // 59 gives 3, 20 to 39 gives 2 and anything lower gives 1. An overall of 72
                    // shows 72% in green with four stars and 很棒哦！.
                    if ((overall >= 60) && (overall < 80)) {
                        showScore(holder, overall, R.color.p_green, 4, "很棒哦！");
                        TastyToast.makeText(SyllablePracticeActivity_m.this, "很棒哦！", R.mipmap.icon_good, Gravity.CENTER);
                    } else if (overall >= 80) {
                        showScore(holder, overall, R.color.p_green, 5, "非常棒！");
                        TastyToast.makeText(SyllablePracticeActivity_m.this, "非常棒！", R.mipmap.icon_good, Gravity.CENTER);
                    } else if ((overall >= 40) && (overall < 60)) {
                        showScore(holder, overall, R.color.p_blue, 3, "有点小问题！");
                        TastyToast.makeText(SyllablePracticeActivity_m.this, "有点小问题！", R.mipmap.icon_bad, Gravity.CENTER);
                    } else if ((overall >= 20) && (overall < 40)) {
                        showScore(holder, overall, R.color.p_red, 2, "不太标准哦~");
                        TastyToast.makeText(SyllablePracticeActivity_m.this, "不太标准哦~", R.mipmap.icon_bad, Gravity.CENTER);
                    } else {
                        showScore(holder, overall, R.color.p_black, 1, "要不再来一次吧？");
                        TastyToast.makeText(SyllablePracticeActivity_m.this, "要不再来一次吧？", R.mipmap.icon_bad, Gravity.CENTER);
                    }
                    // Submission runs after the score is drawn, and also when the recorded card is
                    // off screen.
                    doSubmitVo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 在卡片上显示百分比、进度条、星级（前 stars 颗点亮）和评语
    private void showScore(BaseViewHolder holder, int overall, int colorRes, int stars, String text) {
        // No view holder means the card is not laid out, so nothing is drawn.
        if (holder == null) {
            return;
        }
        holder.setVisible(R.id.tv, true);
        holder.setVisible(R.id.percent, true);
        holder.setText(R.id.percent, overall + "%");
        holder.setTextColor(R.id.percent, getResources().getColor(colorRes));
        holder.setVisible(R.id.line_progress, true);
        LineProgress progress = holder.getView(R.id.line_progress);
        progress.setProgressColor(getResources().getColor(colorRes));
        progress.setBackgroundResource(colorRes);
        progress.setProgress(overall);
        // Stars are filled by index: with stars equal to 3, star_one to star_three get the filled
        // image and star_four and star_five the empty one, and all five are then made visible.
        int[] starIds = {R.id.star_one, R.id.star_two, R.id.star_three, R.id.star_four, R.id.star_five};
        for (int i = 0; i < starIds.length; i++) {
            holder.setImageResource(starIds[i], i < stars ? R.mipmap.star_filled : R.mipmap.star_not_filled);
        }
        for (int starId : starIds) {
            holder.setVisible(starId, true);
        }
        holder.setVisible(R.id.tv_res, true);
        holder.setText(R.id.tv_res, text);
    }

    // Define callback for the AIRecorder. It will be called when onStarted(),
    // onData(), onStopped() is called
    AIRecorder.Callback recorderCallback = new AIRecorder.Callback() {
        // Runs once the recorder has started; it opens an engine session for this recording, then
        // updates the buttons and timer on the main thread.
        @Override
        public void onStarted() {
            // These values fill the audio block of the request together with mono channel, 2-byte
            // samples and WAV type; attachAudioUrl is set to 1, and doSubmitVo later reads
            // audioUrl from the reply.
            int sampleRate = 16000;
            String coreType = "cn.word.raw"; // 词汇语音识别
            String resCoreType = "chn.wrd.G4.17zy";
            // refText is whatever `word` holds when recording starts. That is the selected
            // vocabulary name, or "你好" on the head and tail cards.
            String params =
                    "{"
                            + "\"coreProvideType\": \"cloud\", "
                            + "\"app\": {\"userId\": \""
                            + userId
                            + "\"}, "
                            + "\"audio\": {"
                            + "\"audioType\": \"wav\", "
                            + "\"channel\": 1, "
                            + "\"sampleBytes\": 2, "
                            + "\"sampleRate\": "
                            + sampleRate
                            + "}, "
                            + "\"request\": {"
                            + "\"coreType\": \""
                            + coreType
                            + "\","
                            + "\"res\": \""
                            + resCoreType
                            + "\","
                            + " \"attachAudioUrl\":1,"
                            + "\"refText\":\""
                            + word
                            + "\","
                            + " \"rank\": 100"
                            + "}"
                            + "}";

            // Filled by aiengine_start with the session token; this local hides the syllable id
            // field inside this method.
            byte[] id = new byte[64];

            // NOTE: activate AIEngine
            int rv = AIEngine.aiengine_start(mAiEngine, params, id, callback, SyllablePracticeActivity_m.this);
            Log.d("TAG", "engine start: " + rv);
            Log.d("TAG", "engine param: " + params);
            Log.d("TAG", "id: " + id);
            // The token ends at the first zero byte; if none of the 64 bytes is zero, all 64 are
            // used.
            int i = 0;
            for (; i < id.length; i++) {
                if (id[i] == 0) {
                    break;
                }
            }
            String tokenId = new String(id, 0, i);
            Log.d("TAG", "token id: " + tokenId);

            // NOTE: you should call your UI related logic in activity's thread. So you could call activity's runOnUiThread method
            SyllablePracticeActivity_m.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Set only for the first recording on this screen, so the submitted training
                    // duration runs from the first start to the latest stop.
                    if (trainHourStartTime <= 0) {
                        trainHourStartTime = System.currentTimeMillis();
                    }
                    // NOTE: 打开定时器，限制录音时长
                    timeCount.start();
                    // NOTE: 录音动画
                    startAniimation(mButtonRecord);
                    mButtonPlayback.setClickable(false);
                    mButtonRecord.setText(R.string.recording);
                }
            });
        }

        // Passes each captured audio chunk straight to the engine session opened in onStarted.
        @Override
        public void onData(byte[] data, int size) {
            // NOTE: write data to AIEngine
            AIEngine.aiengine_feed(mAiEngine, data, size);
        }

        // Closes the engine session, marks the moment the wait for a result begins, and moves
        // trainHourEndTime forward on every stop.
        @Override
        public void onStopped() {
            // NOTE: stop AIEngine
            AIEngine.aiengine_stop(mAiEngine);
            waitStartTime = System.currentTimeMillis();
            trainHourEndTime = System.currentTimeMillis();
            Log.d("TAG", "engine stopped");
            SyllablePracticeActivity_m.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // NOTE: 关闭定时器
                    timeCount.cancel();
                    // NOTE: 修改按钮为录音开始状态
                    stopAnimation(mButtonRecord);
                    mButtonPlayback.setClickable(true);
                    mButtonRecord.setText(R.string.record);
                }
            });
        }
    };

    /**
     * AIEngine回调
     */
    private AIEngine.aiengine_callback callback = new AIEngine.aiengine_callback() {
        // Only JSON messages are handled: the text is parsed into sdkJson, the recorder is stopped
        // if still running, the wait since onStopped is logged, and message 1 is posted so scoring
        // and submission run on the main thread. Text that fails to parse is ignored, and no score
        // is shown for it.
        @Override
        public int run(byte[] id, int type, byte[] data, int size) {
            if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                String strId = new String(id);
                Log.d("TAG", "call back token id: " + strId);
                String resultString = new String(data, 0, size).trim();
                try {
                    sdkJson = new JSONObject(resultString);
                    // NOTE: 尽快停止录音
                    if (mAiRecorder.isRunning()) {
                        mAiRecorder.stop();
                    }
                    waitEndTime = System.currentTimeMillis();
                    Log.d("TAG", "wait time for result: " + (waitEndTime - waitStartTime));
                    // 交给主线程展示评分结果
                    mHandler.sendEmptyMessage(1);
                } catch (JSONException e) {
                }
            }
            // Returns 0 for every message type.
            return 0;
        }
    };
    /**
     * Set in onStopped and in the engine callback; used only for the logged wait time.
     */
    private long waitStartTime;
    private long waitEndTime;
    private long trainHourStartTime;//该次训练开始的时间-开始按钮
    /**
     * Set at every recording stop; together with trainHourStartTime it gives train_hour_long.
     */
    private long trainHourEndTime;

    /**
     * Countdown that caps each recording: started in onStarted, cancelled in onStopped and in
     * onDestroy.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Resets the label and stops the recorder, the same stop call a second tap on the record
         * button makes.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            mButtonRecord.setText(R.string.record);
            ToastUtil.showToast(SyllablePracticeActivity_m.this, "录音超时，请重录！");
            mAiRecorder.stop();//取消录音录制
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Once 50 seconds or fewer remain, after about 10 seconds of recording, the label
            // switches to recording_by_10; the stop check in onViewClicked accepts either label.
            if ((millisUntilFinished / 1000) <= 50) {
                mButtonRecord.setText(R.string.recording_by_10);
            }
        }
    }

    /**
     * Makes the view blink from 10% to full opacity every second until stopAnimation clears it.
     */
    public void startAniimation(View view) {
        //初始化一个AlphaAnimation对象，fromAlpha表示开始时的透明度, toAlpha表示结束时的透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        //定义动画的播放时长, 1000表示1000毫秒, 即一秒时间
        alphaAnimation.setDuration(1000);
        //动画的重复次数, -1表示无限次重复执行该动画
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        //Animation.RESTART的效果就是按照原有的动画重新重头执行一次.Animation.REVERSE的效果就是将原有的动画倒过来执行一次
        //开始执行动画
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    public void stopAnimation(View view) {
        view.clearAnimation();
    }

    /**
     * Forwards activity results to the Umeng share API so its share flows receive their callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Detaches the presenter and cancels the countdown, which is null when no id was passed.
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
}
