/*
 * RecyclerView adapter over CustomSyllableDetailBean items that shows three card layouts, chosen
 * by each item's itemType. getItemViewType maps itemType 1 and 2 to TYPE_ONE and TYPE_TWO and
 * anything else to TYPE_THREE. onCreateViewHolder inflates the matching layout into a holder that
 * caches its child views, and onBindViewHolder wires a flip animation on the first two kinds. It
 * also points the first kind's video player at a fixed video. Binding reads no fields of the item
 * itself.
 */
package com.example.eastsound.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.example.eastsound.R;
import com.example.eastsound.bean.CustomSyllableDetailBean;
import com.example.eastsound.widget.flipview.EasyFlipView;
import com.example.eastsound.widget.videoitemview.VideoItemView;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
    /**
     * May be null, in which case getItemCount reports 0; the list is held by reference, so getData
     * returns the same list the caller passed in.
     */
    private List<CustomSyllableDetailBean> mData;

    public MyAdapter(List<CustomSyllableDetailBean> data) {
        mData = data;
    }

    public List<CustomSyllableDetailBean> getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; anything other than TYPE_ONE or TYPE_THREE gets the
        // vocabulary layout and a TwoHolder.
        if (viewType == TYPE_ONE) {
            // Inflating with a null parent means the layout root's own layout params are not taken
            // from the RecyclerView.
            View view = View.inflate(parent.getContext(), R.layout.syllable_training_item_test_1, null);
            return new OneHolder(view);
        } else if (viewType == TYPE_THREE) {
            View view = View.inflate(parent.getContext(), R.layout.syllable_training_item_test_3, null);
            return new ThreeHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.vocabulary_training_item_test, null);
            return new TwoHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_ONE:
                final OneHolder oneHolder = (OneHolder) holder;
                // A fresh listener is set on every bind, replacing whatever a recycled holder
                // carried; each click sets a horizontal flip of 700 ms and flips the card.
                oneHolder.easyFlipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((EasyFlipView) view)
                                .setToHorizontalType();
                        ((EasyFlipView) view)
                                .setFlipDuration(700);
                        ((EasyFlipView) view)
                                .flipTheView();
                    }
                });
                // Every TYPE_ONE row loads this same video with an empty title in normal,
                // non-fullscreen mode, whatever item is bound.
                oneHolder.video_player.setUp("http://jzvd.nathen.cn/c6e3dc12a1154626b3476d9bf3bd7266/6b56c5f0dc31428083757a45764763b0-5287d2089db37e62345123a1be272f8b.mp4"
                        , "", Jzvd.SCREEN_NORMAL);
                break;
            case TYPE_TWO:
                final TwoHolder twoHolder = (TwoHolder) holder;
                twoHolder.easyFlipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((EasyFlipView) view)
                                .setToHorizontalType();
                        ((EasyFlipView) view)
                                .setFlipDuration(700);
                        ((EasyFlipView) view)
                                .flipTheView();
                    }
                });
                break;
            // ThreeHolder caches no views, so there is nothing to bind.
            case TYPE_THREE:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for positions below getItemCount, so mData is non-null here; an
        // itemType of 5 gives TYPE_THREE.
        CustomSyllableDetailBean moreTypeBean = mData.get(position);
        if (moreTypeBean.getItemType() == 1) {
            return TYPE_ONE;
        } else if (moreTypeBean.getItemType() == 2) {
            return TYPE_TWO;
        } else {
            return TYPE_THREE;
        }
    }

    private class OneHolder extends RecyclerView.ViewHolder {
        EasyFlipView easyFlipView;
        JzvdStd video_player;

        public OneHolder(View itemView) {
            super(itemView);
            easyFlipView = itemView.findViewById(R.id.easyFlipView);
            video_player = itemView.findViewById(R.id.video_player);
        }
    }

    private class TwoHolder extends RecyclerView.ViewHolder {
        public EasyFlipView easyFlipView;
        VideoItemView video_item;

        public TwoHolder(View itemView) {
            super(itemView);
            easyFlipView = itemView.findViewById(R.id.easyFlipView);
            video_item = itemView.findViewById(R.id.video_item);
        }
    }

    private class ThreeHolder extends RecyclerView.ViewHolder {

        public ThreeHolder(View itemView) {
            super(itemView);

        }
    }
}
