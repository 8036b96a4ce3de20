/*
 * Fills view type 2 rows, which reuse type 1's layout, from the item's list_vo entries rather than
 * its own tips. An entry is picked by the row's adapter position minus one, not by the position
 * argument.
 */
package com.example.eastsound.adapter.provider;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.bean.SyllableDetailBean;

public class TextImgItemProvider extends BaseItemProvider<SyllableDetailBean.DataBean,BaseViewHolder> {
    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.syllable_training_item_test;
    }

    @Override
    public void convert(BaseViewHolder helper, SyllableDetailBean.DataBean data, int position) {
        // With a null or empty list_vo nothing is bound, so the row keeps whatever it showed
        // before.
        if(data.getList_vo()!= null && data.getList_vo().size() > 0){

            // For example, a row at adapter position 3 shows the vocabulary name and image of
            // list_vo.get(2).
            helper.setText(R.id.syllable_tips,data.getList_vo().get(helper.getAdapterPosition() - 1).getVoca_name());
            ImageView imageView = helper.getView(R.id.syllable);
            Glide.with(BaseApplication.getContext()).load(data.getList_vo().get(helper.getAdapterPosition() - 1).getImg_url()).into(imageView);
        }
    }
}
