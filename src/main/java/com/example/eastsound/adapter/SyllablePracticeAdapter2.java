/*
 * Binds a mixed RecyclerView list of practice rows, choosing one of four layouts by item type and
 * filling each row in convert. Type 1 rows show a tip and an image, and type 2 rows show a
 * pinyin/word pair with an image plus, once the item holds a scoring JSON result, a score panel.
 * For a scored row convert picks a band from result.overall to set the stars, percent, progress
 * bar and plain text colour, then passes the same JSON to setVoTextColor and setSyTextColor, which
 * colour single characters or phone spans through switchColor. Type 0 binds nothing and type 3
 * only registers child clicks, which reach the item-child click listener the owner sets on the
 * adapter.
 */
package com.example.eastsound.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.bean.CustomSyllableDetailBean;
import com.example.eastsound.util.JsonArrayUtil;
import com.example.eastsound.widget.progressbar.LineProgress;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyllablePracticeAdapter2 extends BaseMultiItemQuickAdapter<CustomSyllableDetailBean,BaseViewHolder> {
    /**
     * Used only by switchColor to resolve colour resources. Convert takes its colours from the
     * item view's own context instead.
     */
    private Context context;

    public SyllablePracticeAdapter2(Context context, @Nullable List<CustomSyllableDetailBean> data) {
        super(data);
        this.context = context;
        // The keys 0 to 3 must be the values the items report as their type, because convert
        // switches on the same numbers to decide what to bind.
        addItemType(0,R.layout.syllable_training_item_test);
        addItemType(1,R.layout.syllable_training_item_test_1);
        addItemType(2,R.layout.vocabulary_training_item_test);
        addItemType(3,R.layout.syllable_training_item_test_3);
    }

    /**
     * Returns the word with one colour span per character, the colour coming from switchColor on
     * that character's detail "overall" score. For example, a two-character word with details
     * overall 82 and 40 gets green on the first character and red on the second.
     */
    public SpannableString setVoTextColor(String vo_name, JSONObject jsobj) {
        SpannableString spannableString = new SpannableString(vo_name);
        ForegroundColorSpan colorSpan;
        // Expects a "result" object in jsobj. Convert only calls this after checking that result
        // exists and has an overall score.
        JSONArray details = jsobj.optJSONObject("result").optJSONArray("details");
        // Per-character colouring needs exactly one detail per character. Any other count, or a
        // result without details, greys the whole word instead of guessing an alignment.
        if (details != null && details.length() == vo_name.length()) {
            for (int i = 0; i < vo_name.length(); i++) {
                JSONObject voJson = details.optJSONObject(i);
                // A details entry that is not a JSON object greys just its own character, and the
                // other characters keep their scored colours.
                if (voJson == null) {
                    colorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
                    spannableString.setSpan(colorSpan, i, i+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    colorSpan = new ForegroundColorSpan(switchColor(voJson.optInt("overall")));
                    spannableString.setSpan(colorSpan, i, i+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            colorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
            spannableString.setSpan(colorSpan, 0, vo_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Colours the pinyin text phone by phone. It merges the "phone" arrays of every detail into
     * one list, then walks it while tracking a character offset, giving each phone as many
     * characters as its "vowel" string has.
     */
    public SpannableString setSyTextColor(String syllable_name, JSONObject jsobj) {
        SpannableString spannableString = new SpannableString(syllable_name);
        ForegroundColorSpan colorSpan;

        JSONArray details = jsobj.optJSONObject("result").optJSONArray("details");
        //处理json数组，将每个sy合并起来
        JSONArray phoneArray = null;
        // Worked example: two details with phones [n, i] and [h, ao] merge into [n, i, {}, h, ao],
        // where the empty object marks the boundary between the two syllables.
        for (int i = 0; details != null && i < details.length(); i++) {
            JSONObject detail = details.optJSONObject(i);
            if (i == 0) {
                phoneArray = detail.optJSONArray("phone");
            } else {
                phoneArray = JsonArrayUtil.joinJSONArray(phoneArray, detail.optJSONArray("phone"));
            }
            if (i < details.length() - 1) {   //当不是最后一个
                // Wrapping one empty object in an array lets joinJSONArray append exactly one
                // element. No separator follows the last detail, so a text of k syllables gets k-1
                // markers.
                JSONArray separator = new JSONArray();
                separator.put(new JSONObject());

                phoneArray = JsonArrayUtil.joinJSONArray(phoneArray, separator);
            }
        }
        // With no details (missing or empty) the loop never assigns phoneArray, so the whole text
        // falls back to grey.
        if (details == null || details.length() == 0 || phoneArray == null) {
            colorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
            spannableString.setSpan(colorSpan, 0, syllable_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            Log.e("veber", phoneArray.length() + "--->result:" + phoneArray.toString());
            // Running start offset into syllable_name. Each phone or separator advances it by the
            // number of characters it coloured.
            int phe_length = 0;
            for (int i = 0; i < phoneArray.length(); i++) {
                JSONObject phone = phoneArray.optJSONObject(i);
                // An empty object is the boundary marker added above. Any object with at least one
                // key is treated as a phone with a score and a vowel.
                if (phone.length() > 0) {
                    colorSpan = new ForegroundColorSpan(switchColor(phone.optInt("score")));
                    String vowel = phone.optString("vowel");
                    // Continuing the example with "ni hao": n covers 0–1, i covers 1–2, the marker
                    // covers the space at 2–3, h covers 3–4 and ao covers 4–6. The text must be
                    // the vowels joined by one character per boundary, because setSpan throws
                    // IndexOutOfBoundsException if an end offset passes the string length.
                    spannableString.setSpan(colorSpan, phe_length, vowel.length() + phe_length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    phe_length += vowel.length();
                } else {
                    // The boundary marker always takes exactly one grey character, which matches a
                    // single space or other separator between syllables in the pinyin text.
                    colorSpan = new ForegroundColorSpan(Color.parseColor("#303030"));
                    spannableString.setSpan(colorSpan, phe_length, phe_length+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    phe_length += 1;
                }
            }
        }
        return spannableString;
    }

    /**
     * Maps a score to a colour: 76 and up is green, 51–75 blue, 26–50 red, and anything lower,
     * including zero and negatives, black. For example, 75 gives blue and 76 gives green. These
     * cut-offs differ from the 80/60/40/20 bands convert uses for the row, so one character can
     * differ in colour from its word.
     */
    public int switchColor(int number) {
        if (number > 75) {
            return context.getResources().getColor(R.color.p_green);
        } else if (number > 50 && number <= 75) {
            return context.getResources().getColor(R.color.p_blue);
        } else if (number > 25 && number <= 50) {
            return context.getResources().getColor(R.color.p_red);
        } else return context.getResources().getColor(R.color.p_black);
    }

    /**
     * Called for each row bind, including recycled rows. Every type 2 bind therefore resets the
     * text, colours and score widgets, so nothing from a previously shown item stays on screen.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, CustomSyllableDetailBean item) {
        // The view type is the key the item reported, which selects both the layout registered in
        // the constructor and the case below.
        switch (viewHolder.getItemViewType()){
            case 0:

                // Type 0 rows have nothing bound from the item, so their layout shows only what it
                // declares itself.
                break;
            case 1:
                viewHolder.setText(R.id.syllable_tips, item.getData_tips());
                ImageView img = viewHolder.getView(R.id.syllable);
                // Glide is given the application context, so the load is tied to the application's
                // lifecycle rather than to the screen's.
                Glide.with(BaseApplication.getContext()).load(item.getData_img_url()).into(img);
                // The click is forwarded to the adapter's item-child click listener, which
                // receives the clicked view's id and the row position.
                viewHolder.addOnClickListener(R.id.easyFlipView);
                break;
            case 2:
                // Shows the row's position over the list size minus two. For example, with 12
                // items the row at adapter position 3 reads "3/10".
                viewHolder.setText(R.id.page_number,viewHolder.getAdapterPosition()+"/"+(getData().size()-2));

                // Plain text and black colour are set on every bind first. Without this reset, a
                // recycled row would keep the spans and colour of the item it showed before until
                // a score overwrote them.
                viewHolder.setText(R.id.syllable, item.getListVoBean().getPinyin_name());   //拼音
                viewHolder.setText(R.id.vocabulary,item.getListVoBean().getVoca_name());
                viewHolder.setTextColor(R.id.syllable,viewHolder.itemView.getContext().getResources().getColor(R.color.p_black));
                viewHolder.setTextColor(R.id.vocabulary,viewHolder.itemView.getContext().getResources().getColor(R.color.p_black));

                //词汇图片
                ImageView image = viewHolder.getView(R.id.image);
                // The launcher icon shows while the image loads and again if loading fails.
                Glide.with(BaseApplication.getContext()).load(item.getListVoBean().getImg_url()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image);

                // Each of these three views reports its own id through the item-child click
                // listener, so the owner can tell which action was tapped.
                viewHolder.addOnClickListener(R.id.demonstration);
                viewHolder.addOnClickListener(R.id.btn_demonstration_record);
                viewHolder.addOnClickListener(R.id.btn_demonstration_playback);
                //进度条颜色
                // A result without result.overall (an engine error) is shown as no score, so a
                // recycled row keeps nothing of the item it showed before.
                if (item.getSdkJson() != null && item.getSdkJson().optJSONObject("result") != null && item.getSdkJson().optJSONObject("result").has("overall")) {
                    // The branches below re-read overall with getJSONObject and getInt. A value
                    // that is present but not numeric throws JSONException, which is caught below.
                    JSONObject jsonObject = item.getSdkJson();
                    try {
                        // Bands on result.overall: 60–79 gives four stars, 80 and up five, 40–59
                        // three, 20–39 two, anything lower one. Within a band the word, percent
                        // and progress bar share one colour.
                        if (jsonObject.getJSONObject("result").getInt("overall") >= 60 && jsonObject.getJSONObject("result").getInt("overall") < 80) {//绿色
                            if (viewHolder != null) {
                                // The percent label, its caption and the progress bar show only
                                // when the vocabulary entry has an example. The stars and the
                                // result text show whenever there is a score.
                                if (item.getListVoBean().getExample() != null){
                                    viewHolder.setVisible(R.id.tv,true);
                                    viewHolder.setVisible(R.id.percent,true);
                                    viewHolder.setVisible(R.id.line_progress,true);
                                } else {
                                    viewHolder.setVisible(R.id.tv,false);
                                    viewHolder.setVisible(R.id.percent,false);
                                    viewHolder.setVisible(R.id.line_progress,false);
                                }

                                // This plain colour is the fallback. The spans set through
                                // setVoTextColor and setSyTextColor at the end of the branch take
                                // precedence for the characters they cover.
                                viewHolder.setTextColor(R.id.syllable,viewHolder.itemView.getContext().getResources().getColor(R.color.p_green));
                                viewHolder.setTextColor(R.id.vocabulary,viewHolder.itemView.getContext().getResources().getColor(R.color.p_green));

                                // The percent text is the raw score with a percent sign, for
                                // example 72 gives "72%".
                                viewHolder.setText(R.id.percent, jsonObject.getJSONObject("result").getInt("overall") + "%");
                                viewHolder.setTextColor(R.id.percent, viewHolder.itemView.getContext().getResources().getColor(R.color.p_green));

                                // The bar gets the band colour as both its progress colour and its
                                // background, and the raw overall value as its progress.
                                LineProgress lineProgress = viewHolder.getView(R.id.line_progress);

                                lineProgress.setProgressColor(viewHolder.itemView.getContext().getResources().getColor(R.color.p_green));
                                lineProgress.setBackgroundResource(R.color.p_green);
                                lineProgress.setProgress(jsonObject.getJSONObject("result").getInt("overall"));

                                // Four filled stars and one empty. The fifth is set explicitly so
                                // that a recycled row that earlier showed five filled stars is
                                // corrected.
                                viewHolder.setImageResource(R.id.star_one,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_two,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_three,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_four,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_five,R.mipmap.star_not_filled);
                                viewHolder.setVisible(R.id.star_one,true);
                                viewHolder.setVisible(R.id.star_two,true);
                                viewHolder.setVisible(R.id.star_three,true);
                                viewHolder.setVisible(R.id.star_four,true);
                                viewHolder.setVisible(R.id.star_five,true);
                                // The else branch at the end hides the result text and stars, so
                                // every scored branch must make them visible again.
                                viewHolder.setVisible(R.id.tv_res,true);

                                viewHolder.setText(R.id.tv_res,"很棒哦！");

                                // The spans are set last so that they override the band colour set
                                // above. For example, overall 70 makes the word green, but a
                                // character whose detail scored 45 is drawn red.
                                viewHolder.setText(R.id.vocabulary, setVoTextColor(item.getListVoBean().getVoca_name(), jsonObject));
                                viewHolder.setText(R.id.syllable, setSyTextColor(item.getListVoBean().getPinyin_name(), jsonObject));
                            }
                        }else if (jsonObject.getJSONObject("result").getInt("overall") >= 80){ //绿色
                            if (viewHolder != null) {
                                if (item.getListVoBean().getExample() != null){
                                    viewHolder.setVisible(R.id.tv,true);
                                    viewHolder.setVisible(R.id.percent,true);
                                    viewHolder.setVisible(R.id.line_progress,true);
                                } else {
                                    viewHolder.setVisible(R.id.tv,false);
                                    viewHolder.setVisible(R.id.percent,false);
                                    viewHolder.setVisible(R.id.line_progress,false);
                                }

                                viewHolder.setTextColor(R.id.syllable,viewHolder.itemView.getContext().getResources().getColor(R.color.p_green));
                                viewHolder.setTextColor(R.id.vocabulary,viewHolder.itemView.getContext().getResources().getColor(R.color.p_green));

                                viewHolder.setText(R.id.percent, jsonObject.getJSONObject("result").getInt("overall") + "%");
                                viewHolder.setTextColor(R.id.percent, viewHolder.itemView.getContext().getResources().getColor(R.color.p_green));

                                LineProgress lineProgress = viewHolder.getView(R.id.line_progress);

                                lineProgress.setBackgroundResource(R.color.p_green);
                                lineProgress.setProgressColor(viewHolder.itemView.getContext().getResources().getColor(R.color.p_green));
                                lineProgress.setProgress(jsonObject.getJSONObject("result").getInt("overall"));

                                // Every star is filled for this band.
                                viewHolder.setImageResource(R.id.star_one,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_two,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_three,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_four,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_five,R.mipmap.star_filled);
                                viewHolder.setVisible(R.id.star_one,true);
                                viewHolder.setVisible(R.id.star_two,true);
                                viewHolder.setVisible(R.id.star_three,true);
                                viewHolder.setVisible(R.id.star_four,true);
                                viewHolder.setVisible(R.id.star_five,true);
                                viewHolder.setVisible(R.id.tv_res,true);

                                viewHolder.setText(R.id.tv_res,"非常棒！");

                                viewHolder.setText(R.id.vocabulary, setVoTextColor(item.getListVoBean().getVoca_name(), jsonObject));
                                viewHolder.setText(R.id.syllable, setSyTextColor(item.getListVoBean().getPinyin_name(), jsonObject));
                            }
                        }else if (jsonObject.getJSONObject("result").getInt("overall") >= 40 && jsonObject.getJSONObject("result").getInt("overall") < 60){//蓝色
                            if (viewHolder != null) {
                                if (item.getListVoBean().getExample() != null){
                                    viewHolder.setVisible(R.id.tv,true);
                                    viewHolder.setVisible(R.id.percent,true);
                                    viewHolder.setVisible(R.id.line_progress,true);
                                } else {
                                    viewHolder.setVisible(R.id.tv,false);
                                    viewHolder.setVisible(R.id.percent,false);
                                    viewHolder.setVisible(R.id.line_progress,false);
                                }

                                viewHolder.setTextColor(R.id.syllable,viewHolder.itemView.getContext().getResources().getColor(R.color.p_blue));
                                viewHolder.setTextColor(R.id.vocabulary,viewHolder.itemView.getContext().getResources().getColor(R.color.p_blue));

                                viewHolder.setText(R.id.percent, jsonObject.getJSONObject("result").getInt("overall") + "%");
                                viewHolder.setTextColor(R.id.percent, viewHolder.itemView.getContext().getResources().getColor(R.color.p_blue));

                                LineProgress lineProgress = viewHolder.getView(R.id.line_progress);

                                lineProgress.setProgressColor(viewHolder.itemView.getContext().getResources().getColor(R.color.p_blue));
                                lineProgress.setBackgroundResource(R.color.p_blue);
                                lineProgress.setProgress(jsonObject.getJSONObject("result").getInt("overall"));

                                // Stars four and five are reset to empty, which undoes a higher
                                // band a recycled row may have shown.
                                viewHolder.setImageResource(R.id.star_one,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_two,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_three,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_four,R.mipmap.star_not_filled);
                                viewHolder.setImageResource(R.id.star_five,R.mipmap.star_not_filled);
                                viewHolder.setVisible(R.id.star_one,true);
                                viewHolder.setVisible(R.id.star_two,true);
                                viewHolder.setVisible(R.id.star_three,true);
                                viewHolder.setVisible(R.id.star_four,true);
                                viewHolder.setVisible(R.id.star_five,true);
                                viewHolder.setVisible(R.id.tv_res,true);

                                viewHolder.setText(R.id.tv_res,"有点小问题！");

                                viewHolder.setText(R.id.vocabulary, setVoTextColor(item.getListVoBean().getVoca_name(), jsonObject));
                                viewHolder.setText(R.id.syllable, setSyTextColor(item.getListVoBean().getPinyin_name(), jsonObject));
                            }
                        }else if (jsonObject.getJSONObject("result").getInt("overall") >= 20 && jsonObject.getJSONObject("result").getInt("overall") < 40){//红色
                            if (viewHolder != null) {
                                if (item.getListVoBean().getExample() != null){
                                    viewHolder.setVisible(R.id.tv,true);
                                    viewHolder.setVisible(R.id.percent,true);
                                    viewHolder.setVisible(R.id.line_progress,true);
                                } else {
                                    viewHolder.setVisible(R.id.tv,false);
                                    viewHolder.setVisible(R.id.percent,false);
                                    viewHolder.setVisible(R.id.line_progress,false);
                                }

                                viewHolder.setTextColor(R.id.syllable,viewHolder.itemView.getContext().getResources().getColor(R.color.p_red));
                                viewHolder.setTextColor(R.id.vocabulary,viewHolder.itemView.getContext().getResources().getColor(R.color.p_red));

                                viewHolder.setText(R.id.percent, jsonObject.getJSONObject("result").getInt("overall") + "%");
                                viewHolder.setTextColor(R.id.percent, viewHolder.itemView.getContext().getResources().getColor(R.color.p_red));

                                LineProgress lineProgress = viewHolder.getView(R.id.line_progress);

                                lineProgress.setProgressColor(viewHolder.itemView.getContext().getResources().getColor(R.color.p_red));
                                lineProgress.setBackgroundResource(R.color.p_red);
                                lineProgress.setProgress(jsonObject.getJSONObject("result").getInt("overall"));

                                viewHolder.setImageResource(R.id.star_one,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_two,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_three,R.mipmap.star_not_filled);
                                viewHolder.setImageResource(R.id.star_four,R.mipmap.star_not_filled);
                                viewHolder.setImageResource(R.id.star_five,R.mipmap.star_not_filled);
                                viewHolder.setVisible(R.id.star_one,true);
                                viewHolder.setVisible(R.id.star_two,true);
                                viewHolder.setVisible(R.id.star_three,true);
                                viewHolder.setVisible(R.id.star_four,true);
                                viewHolder.setVisible(R.id.star_five,true);
                                viewHolder.setVisible(R.id.tv_res,true);

                                viewHolder.setText(R.id.tv_res,"不太标准哦~");

                                viewHolder.setText(R.id.vocabulary, setVoTextColor(item.getListVoBean().getVoca_name(), jsonObject));
                                viewHolder.setText(R.id.syllable, setSyTextColor(item.getListVoBean().getPinyin_name(), jsonObject));
                            }
                        }else{//黑色
                            if (viewHolder != null) {
                                if (item.getListVoBean().getExample() != null){
                                    viewHolder.setVisible(R.id.tv,true);
                                    viewHolder.setVisible(R.id.percent,true);
                                    viewHolder.setVisible(R.id.line_progress,true);
                                } else {
                                    viewHolder.setVisible(R.id.tv,false);
                                    viewHolder.setVisible(R.id.percent,false);
                                    viewHolder.setVisible(R.id.line_progress,false);
                                }

                                viewHolder.setTextColor(R.id.syllable,viewHolder.itemView.getContext().getResources().getColor(R.color.p_black));
                                viewHolder.setTextColor(R.id.vocabulary,viewHolder.itemView.getContext().getResources().getColor(R.color.p_black));

                                viewHolder.setText(R.id.percent, jsonObject.getJSONObject("result").getInt("overall") + "%");
                                viewHolder.setTextColor(R.id.percent, viewHolder.itemView.getContext().getResources().getColor(R.color.p_black));

                                LineProgress lineProgress = viewHolder.getView(R.id.line_progress);

                                lineProgress.setProgressColor(viewHolder.itemView.getContext().getResources().getColor(R.color.p_black));
                                lineProgress.setBackgroundResource(R.color.p_black);
                                lineProgress.setProgress(jsonObject.getJSONObject("result").getInt("overall"));

                                // Only the first star is filled. The other four are set empty so
                                // that no star from a previous bind remains.
                                viewHolder.setImageResource(R.id.star_one,R.mipmap.star_filled);
                                viewHolder.setImageResource(R.id.star_two,R.mipmap.star_not_filled);
                                viewHolder.setImageResource(R.id.star_three,R.mipmap.star_not_filled);
                                viewHolder.setImageResource(R.id.star_four,R.mipmap.star_not_filled);
                                viewHolder.setImageResource(R.id.star_five,R.mipmap.star_not_filled);
                                viewHolder.setVisible(R.id.star_one,true);
                                viewHolder.setVisible(R.id.star_two,true);
                                viewHolder.setVisible(R.id.star_three,true);
                                viewHolder.setVisible(R.id.star_four,true);
                                viewHolder.setVisible(R.id.star_five,true);
                                viewHolder.setVisible(R.id.tv_res,true);

                                viewHolder.setText(R.id.tv_res,"要不再来一次吧？");

                                viewHolder.setText(R.id.vocabulary, setVoTextColor(item.getListVoBean().getVoca_name(), jsonObject));
                                viewHolder.setText(R.id.syllable, setSyTextColor(item.getListVoBean().getPinyin_name(), jsonObject));
                            }
                        }
                    } catch (JSONException e) {
                        // After a JSONException the row is left as far as binding got. Because the
                        // first getInt is in the branch test, a non-numeric overall leaves the
                        // reset plain text and whatever score widgets the recycled view last
                        // showed.
                        e.printStackTrace();
                    }
                }else {
                    // With no usable score the entire score panel is hidden, while the plain black
                    // pinyin and word set earlier stay visible.
                    viewHolder.setVisible(R.id.tv,false);
                    viewHolder.setVisible(R.id.percent,false);
                    viewHolder.setVisible(R.id.line_progress,false);
                    viewHolder.setVisible(R.id.star_one,false);
                    viewHolder.setVisible(R.id.star_two,false);
                    viewHolder.setVisible(R.id.star_three,false);
                    viewHolder.setVisible(R.id.star_four,false);
                    viewHolder.setVisible(R.id.star_five,false);
                    viewHolder.setVisible(R.id.tv_res,false);
                }
                break;
            case 3:

                // Type 3 rows bind no item data. They only forward clicks on their three buttons
                // to the item-child click listener.
                viewHolder.addOnClickListener(R.id.btn_next);
                viewHolder.addOnClickListener(R.id.btn_check);
                viewHolder.addOnClickListener(R.id.btn_view);
                break;

        }
    }
}
