/*
 * Renders view type 3 rows as plain text by putting the item's tips into the tv view of
 * item_text_view.
 */
package com.example.eastsound.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.example.eastsound.R;
import com.example.eastsound.bean.SyllableDetailBean;

/**
 * 文字
 */
public class TextItemProvider extends BaseItemProvider<SyllableDetailBean.DataBean,BaseViewHolder> {
    @Override
    public int viewType() {
        // Type 3 keeps these text rows apart from the image rows of types 1 and 2.
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_text_view;
    }

    @Override
    public void convert(BaseViewHolder helper, SyllableDetailBean.DataBean data, int position) {
      helper.setText(R.id.tv,data.getTips());
    }
}
