/*
 * Renders speech-practice cards from evaluation results. Item type 0 is a word card showing the
 * word, its pinyin and a picture, and once a result JSON is attached it also shows a score band
 * with stars, a percentage bar and a message. Item type 1 is a card that holds only next, check
 * and view buttons. convert picks the band from result.overall, then calls setVoTextColor and
 * setSyTextColor to colour each character and each phoneme span. Both of those call switchColor to
 * turn a score into a colour resource. Every band, and the no-result path, set the visibility of
 * the same score views.
 */
package com.example.eastsound.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.util.JsonArrayUtil;
import com.example.eastsound.widget.progressbar.LineProgress;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-type adapter over ListVoBean items; the layout for each item comes from the type value the
 * item reports, which must match one registered in the constructor.
 */
public class VoPracticeAdapter extends BaseMultiItemQuickAdapter<ClassifyDetalBean.DataBean.ListVoBean,BaseViewHolder> {
    /**
     * Used only by switchColor to resolve colour resources; convert reads resources from each
     * view's own context instead.
     */
    private Context context;
    public VoPracticeAdapter(Context context,@Nullable List<ClassifyDetalBean.DataBean.ListVoBean> data) {
        super(data);
        // Type 0 is the word card and type 1 the button card; an item reporting any other type has
        // no layout registered here.
        addItemType(0,R.layout.vocabulary_training_item_test);
        addItemType(1,R.layout.syllable_training_item_test_3);
        this.context=context;
    }

    /**
     *按评测结果给词汇逐字着色，字数与评测结果不一致时整体用默认色
     */
    public SpannableString setVoTextColor(String content,JSONObject sdkJson)
    {
        SpannableString spannableString= new SpannableString(content);
        // Precondition: sdkJson must contain a result object, which convert checks before calling
        // this. A missing details array gives null, which falls to the whole-word default colour.
        JSONArray details = sdkJson.optJSONObject("result").optJSONArray("details");
        // Colours each character by the matching entry of result.details, one entry per character.
        // If the counts differ (e.g. 3 characters but 2 details), or there are no details, no
        // per-character mapping is possible, so the whole word gets the default colour.
        if (details != null && details.length() == content.length()) {
            for (int i = 0; i < content.length(); i++) {
                // A detail entry that is not a JSON object gets the neutral #303030 for that one
                // character only, and the loop carries on with the next character.
                JSONObject details_sub = details.optJSONObject(i);
                if (details_sub == null) {
                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#303030"));
                    spannableString.setSpan(foregroundColorSpan2, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // Character i takes the colour of its own overall score. For example, details
                    // [{overall:80},{overall:40}] on a two-character word colour the first
                    // character green and the second red, since 40 falls in 26–50.
                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(switchColor(details_sub.optInt("overall")));
                    spannableString.setSpan(foregroundColorSpan2, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#303030"));
            spannableString.setSpan(foregroundColorSpan2, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     *按评测结果中各音素的分数给拼音着色
     */
    public SpannableString setSyTextColor(String pinyin,JSONObject sdkJson){
        SpannableString spannableString = new SpannableString(pinyin);
        // Reads the same result.details array as setVoTextColor, but here each entry's phone array
        // is used rather than its overall score.
        JSONArray details = sdkJson.optJSONObject("result").optJSONArray("details");
        JSONArray phones=null;
        //1.把details中每个字的phone数组合并到一个数组phones
        for (int i = 0; details != null && i < details.length(); i++) {
            JSONObject detail =  details.optJSONObject(i);
            JSONArray phone =  detail.optJSONArray("phone");
            if (i==0){
                phones=phone;
            }else {
                phones= JsonArrayUtil.joinJSONArray(phones,phone);
            }
            if (i < details.length() - 1) {//字与字之间的空格占一个空phone
                phones= JsonArrayUtil.joinJSONArray(phones,new JSONArray().put(new JSONObject()));
            }
        }
        //2.循环遍历给颜色
        if (details != null&&details.length()!=0&&phones!=null) {
            // colorIndex is the running offset into pinyin and advances by exactly the span just
            // coloured. The phonemes must therefore appear in pinyin in the same order, and with
            // the same lengths, as their vowel strings.
            int colorIndex=0;
            for (int i = 0; i < phones.length(); i++) {
                JSONObject phoneEntry =phones.optJSONObject(i);
                // Non-empty entries are real phonemes; the empty separators inserted above fall to
                // the else branch.
                if(phoneEntry.length()>0) {
                    //按音素分数着色，长度取vowel的长度
                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(switchColor(phoneEntry.optInt("score")));
                    String currentVo=phoneEntry.optString("vowel");
                    int currentVoLength=currentVo.length();
                    // Example: if the first character's vowels have lengths 1 and 2, the spans
                    // cover 0–1 and 1–3, the separator covers 3–4, and the next character starts
                    // at 4. If the summed lengths run past pinyin's length, setSpan throws
                    // IndexOutOfBoundsException.
                    spannableString.setSpan(foregroundColorSpan2,colorIndex,colorIndex+currentVoLength,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    colorIndex=colorIndex+currentVoLength;
                }else {
                    //空结果用默认色
                    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#303030"));
                    // Each separator gets one character of default colour, matching the single
                    // space between syllables in the pinyin text.
                    spannableString.setSpan(foregroundColorSpan2, colorIndex, colorIndex+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    colorIndex++;//颜色索引前进
                }
            }
        }else {
            // With no details or no phones, the whole pinyin takes the default #303030.
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#303030"));
            spannableString.setSpan(foregroundColorSpan2, 0, pinyin.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    /**
     * 按分数取颜色
     */
    public int  switchColor(int overall)
    {
        // Score bands are: above 75 green, 51–75 blue, 26–50 red, and 25 or below (including 0 and
        // negatives) black; for example, 75 gives blue and 76 gives green. These limits are
        // separate from the star bands in convert. A word with overall 70 earns four stars and
        // green text there, while a character scored 70 is coloured blue here.
        if (overall > 75) {
            return context.getResources().getColor(R.color.p_green);
        } else if (overall > 50 && overall <= 75) {
            return context.getResources().getColor(R.color.p_blue);
        } else if (overall > 25 && overall <= 50) {
            return context.getResources().getColor(R.color.p_red);
        } else {
            return context.getResources().getColor(R.color.p_black);
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, ClassifyDetalBean.DataBean.ListVoBean item) {
        // The item's type, as registered in the constructor, decides which block binds the holder.
        switch (helper.getItemViewType()){
            case 0:
                //页码
                helper.setText(R.id.page_number,helper.getAdapterPosition()+1+ "/" + (getData().size()-1));
                //拼音
                helper.setText(R.id.syllable,item.getPinyin_name());
                helper.setText(R.id.vocabulary,item.getVoca_name());
                // Resets both texts to black so a recycled holder drops any colour left from
                // another item before a score band can recolour them.
                helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_black));
                helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_black));
                ImageView imageView = helper.getView(R.id.image);
                // Loads the item picture, showing the launcher icon while loading and on failure.
                // The application context ties the request to the app's lifecycle rather than to
                // an activity's.
                Glide.with(BaseApplication.getContext()).load(item.getImg_url()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imageView);
                // These child clicks reach whichever item-child click listener the owner
                // registered on this adapter, and that listener tells them apart by view id.
                helper.addOnClickListener(R.id.demonstration);
                helper.addOnClickListener(R.id.btn_demonstration_record);
                helper.addOnClickListener(R.id.btn_demonstration_playback);
                //处理录制的
                // A result without result.overall (an engine error) is shown as no score, so the
                // card keeps nothing of a previous item's or recording's score.
                if (item.getSdkJson() != null && item.getSdkJson().optJSONObject("result") != null && item.getSdkJson().optJSONObject("result").has("overall")) {
                    JSONObject sdkJson = item.getSdkJson();
                    // Bands on result.overall: 80 and above gives five filled stars, 60–79 four,
                    // 40–59 three, 20–39 two and below 20 one. Each branch also sets the text,
                    // percentage and bar colour and the message. For example, overall 65 gives
                    // four stars in green with "很棒哦！".
                    try {
                        //四颗星
                        if (sdkJson.getJSONObject("result").getInt("overall") >= 60 && sdkJson.getJSONObject("result").getInt("overall") < 80) {//有录制则改变颜色
                            if (helper != null) {
                                /**
                                 * 音色进度条
                                 */
                                if (item.getExample() != null) {
                                    // The percentage label, its caption and the progress bar
                                    // appear only when the item carries an example; the stars and
                                    // message are shown either way.
                                    helper.setVisible(R.id.tv, true);
                                    helper.setVisible(R.id.percent, true);
                                    helper.setVisible(R.id.line_progress, true);
                                } else {
                                    helper.setVisible(R.id.tv, false);
                                    helper.setVisible(R.id.percent, false);
                                    helper.setVisible(R.id.line_progress, false);
                                }
                                // Sets the whole-text colour for the band; the spans set at the
                                // end of the branch override it character by character wherever
                                // they apply.
                                helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_green));
                                helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_green));//这个文字颜色
                                helper.setText(R.id.percent, sdkJson.getJSONObject("result").getInt("overall") + "%");
                                helper.setTextColor(R.id.percent, helper.itemView.getContext().getResources().getColor(R.color.p_green));//文字颜色
                                LineProgress lProgress = helper.getView(R.id.line_progress);
                                lProgress.setProgressColor(helper.itemView.getContext().getResources().getColor(R.color.p_green));
                                lProgress.setBackgroundResource(R.color.p_green);
                                // Progress is set to the raw overall score, the same number shown
                                // in the percent label.
                                lProgress.setProgress(sdkJson.getJSONObject("result").getInt("overall"));
                                // All five star views get an explicit image, filled or not, so
                                // none keeps an image from a previously bound item.
                                helper.setImageResource(R.id.star_one, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_two, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_three, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_four, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_five, R.mipmap.star_not_filled);
                                helper.setVisible(R.id.star_one, true);
                                helper.setVisible(R.id.star_two, true);
                                helper.setVisible(R.id.star_three, true);
                                helper.setVisible(R.id.star_four, true);
                                helper.setVisible(R.id.star_five, true);
                                helper.setVisible(R.id.tv_res, true);
                                helper.setText(R.id.tv_res, "很棒哦！");
                                //设置逐字颜色
                                helper.setText(R.id.vocabulary, setVoTextColor(item.getVoca_name(),sdkJson));
                                helper.setText(R.id.syllable, setSyTextColor(item.getPinyin_name(),sdkJson));
                            }
                        } else if (sdkJson.getJSONObject("result").getInt("overall") >= 80) {//五颗星
                            if (helper != null) {
                                if (item.getExample() != null) {
                                    helper.setVisible(R.id.tv, true);
                                    helper.setVisible(R.id.percent, true);
                                    helper.setVisible(R.id.line_progress, true);
                                } else {
                                    helper.setVisible(R.id.tv, false);
                                    helper.setVisible(R.id.percent, false);
                                    helper.setVisible(R.id.line_progress, false);
                                }
                                helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_green));
                                helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_green));
                                helper.setText(R.id.percent, sdkJson.getJSONObject("result").getInt("overall") + "%");
                                helper.setTextColor(R.id.percent, helper.itemView.getContext().getResources().getColor(R.color.p_green));
                                LineProgress lProgress = helper.getView(R.id.line_progress);
                                lProgress.setBackgroundResource(R.color.p_green);
                                lProgress.setProgressColor(helper.itemView.getContext().getResources().getColor(R.color.p_green));
                                lProgress.setProgress(sdkJson.getJSONObject("result").getInt("overall"));
                                helper.setImageResource(R.id.star_one, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_two, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_three, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_four, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_five, R.mipmap.star_filled);
                                helper.setVisible(R.id.star_one, true);
                                helper.setVisible(R.id.star_two, true);
                                helper.setVisible(R.id.star_three, true);
                                helper.setVisible(R.id.star_four, true);
                                helper.setVisible(R.id.star_five, true);
                                helper.setVisible(R.id.tv_res, true);
                                helper.setText(R.id.tv_res, "非常棒！");
                                //设置逐字颜色
                                helper.setText(R.id.vocabulary, setVoTextColor(item.getVoca_name(),sdkJson));
                                helper.setText(R.id.syllable, setSyTextColor(item.getPinyin_name(),sdkJson));

                            }
                        } else if (sdkJson.getJSONObject("result").getInt("overall") >= 40 && sdkJson.getJSONObject("result").getInt("overall") < 60) {//三颗星
                            if (helper != null) {
                                if (item.getExample() != null) {
                                    helper.setVisible(R.id.tv, true);
                                    helper.setVisible(R.id.percent, true);
                                    helper.setVisible(R.id.line_progress, true);
                                } else {
                                    helper.setVisible(R.id.tv, false);
                                    helper.setVisible(R.id.percent, false);
                                    helper.setVisible(R.id.line_progress, false);
                                }
                                helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_blue));
                                helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_blue));
                                helper.setText(R.id.percent, sdkJson.getJSONObject("result").getInt("overall") + "%");
                                helper.setTextColor(R.id.percent, helper.itemView.getContext().getResources().getColor(R.color.p_blue));
                                LineProgress lProgress = helper.getView(R.id.line_progress);
                                lProgress.setProgressColor(helper.itemView.getContext().getResources().getColor(R.color.p_blue));
                                lProgress.setBackgroundResource(R.color.p_blue);
                                lProgress.setProgress(sdkJson.getJSONObject("result").getInt("overall"));
                                helper.setImageResource(R.id.star_one, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_two, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_three, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_four, R.mipmap.star_not_filled);
                                helper.setImageResource(R.id.star_five, R.mipmap.star_not_filled);
                                helper.setVisible(R.id.star_one, true);
                                helper.setVisible(R.id.star_two, true);
                                helper.setVisible(R.id.star_three, true);
                                helper.setVisible(R.id.star_four, true);
                                helper.setVisible(R.id.star_five, true);
                                helper.setVisible(R.id.tv_res, true);
                                helper.setText(R.id.tv_res, "有点小问题！");
                                //设置逐字颜色
                                helper.setText(R.id.vocabulary, setVoTextColor(item.getVoca_name(),sdkJson));
                                helper.setText(R.id.syllable, setSyTextColor(item.getPinyin_name(),sdkJson));
                            }
                        }else if ( sdkJson.getJSONObject("result").getInt("overall") >= 20&&sdkJson.getJSONObject("result").getInt("overall") < 40) {//红色录制
                            if (helper != null) {
                                if (item.getExample() != null) {
                                    helper.setVisible(R.id.tv, true);
                                    helper.setVisible(R.id.percent, true);
                                    helper.setVisible(R.id.line_progress, true);
                                } else {
                                    helper.setVisible(R.id.tv, false);
                                    helper.setVisible(R.id.percent, false);
                                    helper.setVisible(R.id.line_progress, false);
                                }
                                helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_red));
                                helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_red));
                                helper.setText(R.id.percent, sdkJson.getJSONObject("result").getInt("overall") + "%");
                                helper.setTextColor(R.id.percent, helper.itemView.getContext().getResources().getColor(R.color.p_red));
                                LineProgress lProgress = helper.getView(R.id.line_progress);
                                lProgress.setProgressColor(helper.itemView.getContext().getResources().getColor(R.color.p_red));
                                lProgress.setBackgroundResource(R.color.p_red);
                                lProgress.setProgress(sdkJson.getJSONObject("result").getInt("overall"));
                                helper.setImageResource(R.id.star_one, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_two, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_three, R.mipmap.star_not_filled);
                                helper.setImageResource(R.id.star_four, R.mipmap.star_not_filled);
                                helper.setImageResource(R.id.star_five, R.mipmap.star_not_filled);
                                helper.setVisible(R.id.star_one, true);
                                helper.setVisible(R.id.star_two, true);
                                helper.setVisible(R.id.star_three, true);
                                helper.setVisible(R.id.star_four, true);
                                helper.setVisible(R.id.star_five, true);
                                helper.setVisible(R.id.tv_res, true);
                                helper.setText(R.id.tv_res, "不太标准哦~");
                                //设置逐字颜色
                                helper.setText(R.id.vocabulary, setVoTextColor(item.getVoca_name(),sdkJson));
                                helper.setText(R.id.syllable, setSyTextColor(item.getPinyin_name(),sdkJson));
                            }
                        }else {
                            if (helper != null) {
                                if (item.getExample() != null) {
                                    helper.setVisible(R.id.tv, true);
                                    helper.setVisible(R.id.percent, true);
                                    helper.setVisible(R.id.line_progress, true);
                                } else {
                                    helper.setVisible(R.id.tv, false);
                                    helper.setVisible(R.id.percent, false);
                                    helper.setVisible(R.id.line_progress, false);
                                }
                                helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_black));
                                helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_black));
                                helper.setText(R.id.percent, sdkJson.getJSONObject("result").getInt("overall") + "%");
                                helper.setTextColor(R.id.percent, helper.itemView.getContext().getResources().getColor(R.color.p_black));
                                LineProgress lProgress = helper.getView(R.id.line_progress);
                                lProgress.setProgressColor(helper.itemView.getContext().getResources().getColor(R.color.p_black));
                                lProgress.setBackgroundResource(R.color.p_black);
                                lProgress.setProgress(sdkJson.getJSONObject("result").getInt("overall"));
                                helper.setImageResource(R.id.star_one, R.mipmap.star_filled);
                                helper.setImageResource(R.id.star_two, R.mipmap.star_not_filled);
                                helper.setImageResource(R.id.star_three, R.mipmap.star_not_filled);
                                helper.setImageResource(R.id.star_four, R.mipmap.star_not_filled);
                                helper.setImageResource(R.id.star_five, R.mipmap.star_not_filled);
                                helper.setVisible(R.id.star_one, true);
                                helper.setVisible(R.id.star_two, true);
                                helper.setVisible(R.id.star_three, true);
                                helper.setVisible(R.id.star_four, true);
                                helper.setVisible(R.id.star_five, true);
                                helper.setVisible(R.id.tv_res, true);
                                helper.setText(R.id.tv_res, "要不再来一次吧？");
                                //设置逐字颜色
                                helper.setText(R.id.vocabulary, setVoTextColor(item.getVoca_name(),sdkJson));
                                helper.setText(R.id.syllable, setSyTextColor(item.getPinyin_name(),sdkJson));

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //恢复默认样式
                    helper.setVisible(R.id.tv, false);
                    helper.setVisible(R.id.percent, false);
                    helper.setVisible(R.id.line_progress, false);
                    // These views are hidden rather than reset: their images and text stay as last
                    // set and reappear only after a later result rebinds them.
                    helper.setVisible(R.id.star_one, false);
                    helper.setVisible(R.id.star_two, false);
                    helper.setVisible(R.id.star_three, false);
                    helper.setVisible(R.id.star_four, false);
                    helper.setVisible(R.id.star_five, false);
                    helper.setVisible(R.id.tv_res, false);
                }
                break;
            // The button card shows no item data; it only registers its three buttons for child
            // clicks.
            case 1:
                helper.addOnClickListener(R.id.btn_next);
                helper.addOnClickListener(R.id.btn_check);
                helper.addOnClickListener(R.id.btn_view);
                break;
        }

    }
}
