/*
 * Binds vocabulary practice items to list cards through BaseQuickAdapter. Each card shows a page
 * counter, pinyin, the word, an image and three click targets. When the item carries an evaluation
 * JSON with result.overall, a score band picks the text color, the number of filled stars and the
 * feedback text. setVoTextColor and setSyTextColor turn the same JSON into per-character colored
 * text, and both map scores to colors through switchColor, which reads resources from the Context
 * kept by the constructor. Because holders are recycled, convert resets the text colors first, and
 * the no-score branch hides every score view.
 */
package com.example.eastsound.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.bean.WorkVoBean;
import com.example.eastsound.util.JsonArrayUtil;
import com.example.eastsound.widget.progressbar.LineProgress;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose cards share one layout. The score styling depends only on each item's
 * getSdkJson(), so updating that JSON and rebinding the item is enough to restyle its card.
 */
public class WorkVoPracticeAdapter extends BaseQuickAdapter<WorkVoBean.DataBean,BaseViewHolder> {
    /**
     * The data list may be null; BaseQuickAdapter then starts with an empty list. The context must
     * stay non-null, because switchColor dereferences it on every scored bind.
     */
    public WorkVoPracticeAdapter(Context context,@Nullable List<WorkVoBean.DataBean> data) {
        super(R.layout.vocabulary_training_item_test, data);
        this.context=context;
    }
    /**
     * Set once in the constructor and read only by switchColor to resolve the p_* color resources.
     */
    private Context context;
    /**
     * Colors the word one character per entry of result.details, using each entry's overall score.
     * A 2-character word with details overall 80 and 30 gets p_green then p_red, since 80 > 75 and
     * 30 falls in 26..50. A missing details array, or a count that differs from the word length,
     * paints the whole word in the default #303030.
     */
    public SpannableString setVoTextColor(String word, JSONObject json) {
        SpannableString ss = new SpannableString(word);
        JSONObject resultJson = json.optJSONObject("result");
        JSONArray details = resultJson.optJSONArray("details");
        // The length check keeps span indexes j..j+1 inside the string, which setSpan requires. It
        // also stops a details array that is off by one from coloring the wrong characters.
        if (details != null && details.length() == word.length()) {
            for (int j = 0; j < word.length(); j = j + 1) {
                JSONObject detail = details.optJSONObject(j);
                // A non-object entry does not end the loop; it keeps that one character in the
                // default color so the rest stay aligned.
                if (detail == null) {
                    ForegroundColorSpan mColor = new ForegroundColorSpan(Color.parseColor("#303030"));
                    ss.setSpan(mColor, j, j + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    continue;
                }
                // optInt returns 0 when overall is missing, and switchColor maps 0 to p_black.
                ForegroundColorSpan mColor = new ForegroundColorSpan(switchColor(detail.optInt("overall")));
                ss.setSpan(mColor, j, j + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            ForegroundColorSpan mColor = new ForegroundColorSpan(Color.parseColor("#303030"));
            ss.setSpan(mColor, 0, word.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
    /**
     * Colors the pinyin by phone entries: each detail's phone array is folded in order through
     * JsonArrayUtil.joinJSONArray, then walked with a running character cursor. An empty entry between two
     * details stands for the space between their syllables; none follows the last.
     */
    public SpannableString setSyTextColor(String pinyin, JSONObject json) {
        SpannableString ss = new SpannableString(pinyin);
        JSONObject resultJson = json.optJSONObject("result");
        JSONArray details = resultJson.optJSONArray("details");
        JSONArray phone = null;
        // The details != null test sits in the loop condition, so a missing array skips the loop
        // and leaves phone null.
        for (int i = 0; details != null && i < details.length(); i = i + 1) {
            JSONObject detail = details.optJSONObject(i);
            if (i == 0) {
                phone = detail.optJSONArray("phone");
            } else {
                phone = JsonArrayUtil.joinJSONArray(phone, detail.optJSONArray("phone"));
            }
            if (i < details.length() - 1) {
                // Appends one empty JSONObject after every detail except the last. Two details
                // with phones [n, i] and [h, ao] become [n, i, {}, h, ao].
                phone = JsonArrayUtil.joinJSONArray(phone, new JSONArray().put(new JSONObject()));
            }
        }
        // With no details the loop never runs and phone stays null, so this branch covers a
        // missing and an empty details array.
        if (details == null || details.length() == 0 || phone == null) {
            ForegroundColorSpan mColor = new ForegroundColorSpan(Color.parseColor("#303030"));
            ss.setSpan(mColor, 0, pinyin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }
        // Running cursor into pinyin. Each phone advances it by its vowel length and each
        // separator by one. With "ni hao" and the list above, the spans run 0-1, 1-2, the
        // separator at 2-3, then 3-4 and 4-6. The summed lengths must not pass pinyin.length(),
        // because setSpan rejects spans beyond the end.
        int startIndex = 0;
        for (int i = 0; i < phone.length(); ++i) {
            JSONObject phoneEntry = phone.optJSONObject(i);
            // An empty object is the separator inserted above; any non-empty object is treated as
            // a scored phone.
            if (phoneEntry.length() > 0) {
                // Uses the phone's own score field, not overall, so syllables inside one word can
                // be colored differently.
                ForegroundColorSpan mColor = new ForegroundColorSpan(switchColor(phoneEntry.optInt("score")));
                // optString returns an empty string when vowel is missing. The span is then empty
                // and the cursor does not move.
                String vowel = phoneEntry.optString("vowel");
                ss.setSpan(mColor, startIndex, startIndex + vowel.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                startIndex += vowel.length();
            } else {
                ForegroundColorSpan mColor = new ForegroundColorSpan(Color.parseColor("#303030"));
                ss.setSpan(mColor, startIndex, startIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                startIndex += 1;
            }
        }
        return ss;
    }
    /**
     * Maps a score to a color in four bands: 76 and above p_green, 51..75 p_blue, 26..50 p_red,
     * and everything else p_black, including 0 and negatives. The upper-bound tests are already
     * implied by the earlier branches. These bands differ from the ones convert uses, so an
     * overall of 70 colors the card's text green while a character scoring 70 gets p_blue.
     */
    public int switchColor(int score) {
        if (score > 75) {
            return context.getResources().getColor(R.color.p_green);
        } else if (score > 50 && score <= 75) {
            return context.getResources().getColor(R.color.p_blue);
        } else if (score > 25 && score <= 50) {
            return context.getResources().getColor(R.color.p_red);
        } else {
            return context.getResources().getColor(R.color.p_black);
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, WorkVoBean.DataBean item) {
        // The page label is 1-based over the whole list, e.g. position 2 of 10 shows "3/10". It is
        // recomputed on every bind, so it follows the current getData() size.
        helper.setText(R.id.page_number,(helper.getAdapterPosition()+1)+"/"+getData().size());
        helper.setText(R.id.syllable,item.getPinyin_name());
        helper.setText(R.id.vocabulary,item.getVoca_name());
        // Text colors are reset before any scoring so that a recycled holder does not keep the
        // previous item's band color. The no-score branch relies on this reset, since it does not
        // set colors itself.
        helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_black));
        helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_black));
        ImageView ivImage=helper.getView(R.id.image);
        // Loads through the application context, so the request is not tied to the hosting
        // screen's lifecycle. The launcher icon is shown while loading and when the load fails.
        Glide.with(BaseApplication.getContext())
                .load(item.getImg_url())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(ivImage);
        // Registers these child views with the adapter. BaseQuickAdapter reports their taps to the
        // item-child click listener set by whoever owns the adapter.
        helper.addOnClickListener(R.id.demonstration);//答案演示
        helper.addOnClickListener(R.id.btn_demonstration_record);//录制
        helper.addOnClickListener(R.id.btn_demonstration_playback);//回放

        // Style the item according to the overall evaluation score; a result without
        // result.overall (an engine error) is shown as no score
        if (item.getSdkJson()!=null && item.getSdkJson().optJSONObject("result")!=null && item.getSdkJson().optJSONObject("result").has("overall")){
            // The guard above ensures result exists and has overall, so the getJSONObject and
            // getInt calls below only throw if overall cannot be read as an int.
            JSONObject json = item.getSdkJson();
            try {
                // Bands are checked in this order: 60..79 gives four stars and green, 80 and above
                // five stars and green, 40..59 three stars and blue, 20..39 two stars and red, and
                // anything below 20 one star and black. For example, 65 takes the first branch and
                // 85 the second.
                if (json.getJSONObject("result").getInt("overall")>=60 && json.getJSONObject("result").getInt("overall")<80 ) {
                    if (helper != null) {
                        // Every band sets all five star images and the feedback text, so whatever
                        // a recycled holder showed before is overwritten.
                        helper.setVisible(R.id.tv, false);
                        helper.setVisible(R.id.percent, false);
                        helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_green));
                        helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_green));
                        // The percent text and the progress value are filled in every band, while
                        // this branch keeps the percent and line_progress views hidden.
                        helper.setText(R.id.percent, json.getJSONObject("result").getInt("overall") + "%");
                        helper.setTextColor(R.id.percent, helper.itemView.getContext().getResources().getColor(R.color.p_green));
                        helper.setVisible(R.id.line_progress, false);
                        LineProgress line_progress = helper.getView(R.id.line_progress);
                        line_progress.setProgressColor(helper.itemView.getContext().getResources().getColor(R.color.p_green));
                        line_progress.setBackgroundResource(R.color.p_green);
                        line_progress.setProgress(json.getJSONObject("result").getInt("overall"));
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
                        // The spans set here take precedence over the band color from setTextColor
                        // wherever they cover the text. In the word, every character gets a span,
                        // so any character's own score can override the card color.
                        helper.setText(R.id.vocabulary,setVoTextColor(item.getVoca_name(),json));
                        helper.setText(R.id.syllable,  setSyTextColor(item.getPinyin_name(),json));
                    }
                }else if (json.getJSONObject("result").getInt("overall")>=80){
                    if (helper != null) {
                        helper.setVisible(R.id.tv, false);
                        helper.setVisible(R.id.percent, false);
                        helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_green));
                        helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_green));
                        helper.setText(R.id.percent, json.getJSONObject("result").getInt("overall") + "%");
                        helper.setTextColor(R.id.percent, helper.itemView.getContext().getResources().getColor(R.color.p_green));
                        helper.setVisible(R.id.line_progress, false);
                        LineProgress line_progress = helper.getView(R.id.line_progress);
                        line_progress.setBackgroundResource(R.color.p_green);
                        line_progress.setProgressColor(helper.itemView.getContext().getResources().getColor(R.color.p_green));
                        line_progress.setProgress(json.getJSONObject("result").getInt("overall"));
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
                        helper.setText(R.id.vocabulary,setVoTextColor(item.getVoca_name(),json));
                        helper.setText(R.id.syllable,  setSyTextColor(item.getPinyin_name(),json));
                    }
                } else if (json.getJSONObject("result").getInt("overall")>=40 && json.getJSONObject("result").getInt("overall")<60) {
                    if (helper != null) {
                        helper.setVisible(R.id.tv, false);
                        helper.setVisible(R.id.percent, false);
                        helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_blue));
                        helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_blue));
                        helper.setText(R.id.percent, json.getJSONObject("result").getInt("overall") + "%");
                        helper.setTextColor(R.id.percent, helper.itemView.getContext().getResources().getColor(R.color.p_blue));
                        helper.setVisible(R.id.line_progress, false);
                        LineProgress line_progress = helper.getView(R.id.line_progress);
                        line_progress.setProgressColor(helper.itemView.getContext().getResources().getColor(R.color.p_blue));
                        line_progress.setBackgroundResource(R.color.p_blue);
                        line_progress.setProgress(json.getJSONObject("result").getInt("overall"));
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
                        helper.setText(R.id.vocabulary,setVoTextColor(item.getVoca_name(),json));
                        helper.setText(R.id.syllable,  setSyTextColor(item.getPinyin_name(),json));
                    }
                }else if (json.getJSONObject("result").getInt("overall")>=20 && json.getJSONObject("result").getInt("overall")<40){
                    if (helper!=null) {
                        helper.setVisible(R.id.tv, false);
                        helper.setVisible(R.id.percent, false);
                        helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_red));
                        helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_red));
                        helper.setText(R.id.percent, json.getJSONObject("result").getInt("overall")+"%");
                        helper.setTextColor(R.id.percent, helper.itemView.getContext().getResources().getColor(R.color.p_red));
                        helper.setVisible(R.id.line_progress, false);
                        LineProgress line_progress = helper.getView(R.id.line_progress);
                        line_progress.setProgressColor(helper.itemView.getContext().getResources().getColor(R.color.p_red));
                        line_progress.setBackgroundResource(R.color.p_red);
                        line_progress.setProgress(json.getJSONObject("result").getInt("overall"));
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
                        helper.setText(R.id.vocabulary,setVoTextColor(item.getVoca_name(),json));
                        helper.setText(R.id.syllable,  setSyTextColor(item.getPinyin_name(),json));
                    }
                }else {
                    if (helper != null) {
                        helper.setVisible(R.id.tv, false);
                        helper.setVisible(R.id.percent, false);
                        helper.setTextColor(R.id.syllable, helper.itemView.getContext().getResources().getColor(R.color.p_black));
                        helper.setTextColor(R.id.vocabulary, helper.itemView.getContext().getResources().getColor(R.color.p_black));
                        helper.setText(R.id.percent, json.getJSONObject("result").getInt("overall") + "%");
                        helper.setTextColor(R.id.percent, helper.itemView.getContext().getResources().getColor(R.color.p_black));
                        helper.setVisible(R.id.line_progress, false);
                        LineProgress line_progress = helper.getView(R.id.line_progress);
                        line_progress.setProgressColor(helper.itemView.getContext().getResources().getColor(R.color.p_black));
                        line_progress.setBackgroundResource(R.color.p_black);
                        line_progress.setProgress(json.getJSONObject("result").getInt("overall"));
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
                        helper.setText(R.id.vocabulary,setVoTextColor(item.getVoca_name(),json));
                        helper.setText(R.id.syllable,  setSyTextColor(item.getPinyin_name(),json));
                    }
                }
            }catch (JSONException e) {
                // A non-integer overall ends binding here with only the logged stack trace. The
                // card keeps the black text set at the top and whatever score views were visible
                // before.
                e.printStackTrace();
            }
        }else{
            // With no score, every score view is hidden so a recycled holder does not show the
            // previous item's stars or feedback.
            helper.setVisible(R.id.tv, false);
            helper.setVisible(R.id.percent, false);
            helper.setVisible(R.id.line_progress, false);
            helper.setVisible(R.id.star_one, false);
            helper.setVisible(R.id.star_two, false);
            helper.setVisible(R.id.star_three, false);
            helper.setVisible(R.id.star_four, false);
            helper.setVisible(R.id.star_five, false);
            helper.setVisible(R.id.tv_res, false);
        }
    }
}
