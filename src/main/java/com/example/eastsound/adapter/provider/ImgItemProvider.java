/*
 * Fills the rows of view type 1 from a syllable detail item. The tips go into the text view, the
 * image URL is loaded into the image view with Glide, and the video URL is handed to the
 * VideoItemView. The adapter sends these rows here by viewType, shares the layout with view type
 * 2, and reports clicks on the flip view to its child-click listener.
 */
package com.example.eastsound.adapter.provider;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.bean.SyllableDetailBean;
import com.example.eastsound.widget.videoitemview.VideoItemView;

public class ImgItemProvider extends BaseItemProvider<SyllableDetailBean.DataBean,BaseViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.syllable_training_item_test;
    }

    @Override
    public void convert(BaseViewHolder helper, SyllableDetailBean.DataBean data, int position) {
        helper.setText(R.id.syllable_tips,data.getTips());
        ImageView imageView = helper.getView(R.id.syllable);
        Glide.with(BaseApplication.getContext()).load(data.getImg_url()).into(imageView);
        // Registering the flip view's id makes the adapter's item-child-click listener fire for
        // taps on it.
        helper.addOnClickListener(R.id.easyFlipView);
       VideoItemView  videoItemView = helper.getView(R.id.video_item);
        videoItemView.setUrl(data.getVideo_url(),"");
    }
}
