/*
 * Multi-type adapter for syllable detail items. It turns each item's b_type into one of three
 * view-type constants, and it registers three item providers that draw those types. The base class
 * picks the provider for each view type, so the providers must be registered in the constructor.
 */
package com.example.eastsound.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.example.eastsound.adapter.provider.ImgItemProvider;
import com.example.eastsound.adapter.provider.TextImgItemProvider;
import com.example.eastsound.adapter.provider.TextItemProvider;
import com.example.eastsound.bean.SyllableDetailBean;

import java.util.List;

public class DemoMultipleItemRvAdapter extends MultipleItemRvAdapter<SyllableDetailBean.DataBean, BaseViewHolder> {

    public static final int TYPE_TEXT = 100;
    public static final int TYPE_IMG = 200;
    public static final int TYPE_TEXT_IMG = 300;


    public DemoMultipleItemRvAdapter(@Nullable List<SyllableDetailBean.DataBean> data) {
        super(data);
        //必须要初始化
        finishInitialize();
    }

    @Override
    protected int getViewType(SyllableDetailBean.DataBean entity) {
        // b_type 3 maps to TYPE_TEXT, 1 to TYPE_IMG and 2 to TYPE_TEXT_IMG; an entity with b_type
        // 2 yields 300.
        switch (entity.getB_type()) {
            case 3:
                return TYPE_TEXT;

            case 1:
                return TYPE_IMG;

            case 2:
                return TYPE_TEXT_IMG;


            default:
                break;
        }
        // Any other b_type falls through to 0, which is none of the three constants.
        return 0;
    }

    @Override
    public void registerItemProvider() {

        // Called during finishInitialize in the constructor; the providers are registered in this
        // order.
        mProviderDelegate.registerProvider(new TextItemProvider());
        mProviderDelegate.registerProvider(new ImgItemProvider());
        mProviderDelegate.registerProvider(new TextImgItemProvider());
    }


}
