/*
 * Single-layout adapter for a syllable practice sequence whose content depends on row position.
 * The first row shows the item's tips, image and video. The last row shows only the rl block. Each
 * row in between shows a vocabulary word from the bound item's own list_vo, read at the row's
 * position minus one.
 */
package com.example.eastsound.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.bean.SyllableDetailBean;
import com.example.eastsound.widget.videoitemview.VideoItemView;

import java.util.List;

public class SyllablePracticeAdapter extends BaseQuickAdapter<SyllableDetailBean.DataBean, BaseViewHolder> {
    private Context context;

    public SyllablePracticeAdapter(Context context, @Nullable List<SyllableDetailBean.DataBean> data) {
        super(R.layout.syllable_training_item_test, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SyllableDetailBean.DataBean item) {
        // Logs every bind at error level with its adapter position.
        Log.e("convert", "convertconvertconvert:" + helper.getAdapterPosition());

        // With a one-item list, position 0 takes this branch, so the last-row block is never
        // shown.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.cl, true);
            helper.setVisible(R.id.rl, false);

            helper.setText(R.id.syllable_tips, item.getTips());
            ImageView image = helper.getView(R.id.syllable);

            Glide.with(BaseApplication.getContext())
                    .load(item.getImg_url())
                    .into(image);

            // Taps on the flip card reach the child-click listener.
            helper.addOnClickListener(R.id.easyFlipView);
            VideoItemView videoItemView = helper.getView(R.id.video_item);
            // Sets the item's video with an empty title.
            videoItemView.setUrl(item.getVideo_url(), "");
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setVisible(R.id.cl, false);
            helper.setVisible(R.id.rl, true);

        } else {
            //判断list的大小是否大于0
            if (item.getList_vo() != null && item.getList_vo().size() > 0) {
                helper.setVisible(R.id.cl, true);
                helper.setVisible(R.id.rl, false);

                // Position 3 reads list_vo.get(2), so list_vo must hold at least as many entries
                // as the row's position or get throws.
                helper.setText(R.id.syllable_tips, item.getList_vo().get(helper.getAdapterPosition() - 1).getVoca_name());
                ImageView image = helper.getView(R.id.syllable);

                // Unlike the first row, this image comes from the list_vo entry, with no
                // placeholder or error image set.
                Glide.with(BaseApplication.getContext())
                        .load(item.getList_vo().get(helper.getAdapterPosition() - 1).getImg_url())
                        .into(image);
            } else {
                // No vocabulary: a recycled row must not keep showing another row's card.
                helper.setVisible(R.id.cl, false);
                helper.setVisible(R.id.rl, false);
            }
        }
    }


}
