/*
 * Two-layout adapter for vocabulary practice items. Type-0 items show a card with a syllable
 * string, the word name and an image, and type-1 items show a row of control buttons. The base
 * class picks each item's layout from its type as registered in the constructor. convert fills the
 * views and registers child click ids, so the host handles every button through the adapter's
 * child-click listener.
 */
package com.example.eastsound.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.bean.ClassifyDetalBean;

import java.util.List;

public class ParentVoPracticeAdapter extends BaseMultiItemQuickAdapter<ClassifyDetalBean.DataBean.ListVoBean, BaseViewHolder> {
    private Context context;

    public ParentVoPracticeAdapter(Context context, @Nullable List<ClassifyDetalBean.DataBean.ListVoBean> data) {
        super(data);
        // Only item types 0 and 1 are given layouts here.
        addItemType(0, R.layout.parent_vocabulary_training_item_test);
        addItemType(1, R.layout.syllable_training_item_test_3);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyDetalBean.DataBean.ListVoBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                // The demonstration area is hidden on every bind of a type-0 card.
                helper.setVisible(R.id.rl_demons, false);

                // Appends each entry's spell directly followed by its tone with no separator, so
                // entries (ma, 1) and (ma, 2) give "ma1ma2"; a null list leaves the text blank.
                String syllable = "";
                if (item.getList() != null) {
                    for (int i = 0; i < item.getList().size(); i++) {
                        syllable = syllable + item.getList().get(i).getSpell() + item.getList().get(i).getTone();
                    }
                }
                helper.setText(R.id.syllable, syllable);
                helper.setText(R.id.vocabulary, item.getVoca_name());
                ImageView image = helper.getView(R.id.image);

                // Loads through the application context instead of the passed context, so the
                // request follows the application's lifecycle; the launcher icon shows while
                // loading and on failure.
                Glide.with(BaseApplication.getContext())
                        .load(item.getImg_url())
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(image);

                // These three ids reach the child-click listener, which tells demonstration,
                // record and playback apart by view id.
                helper.addOnClickListener(R.id.demonstration);

                helper.addOnClickListener(R.id.btn_demonstration_record);

                helper.addOnClickListener(R.id.btn_demonstration_playback);
                break;
            case 1:

                // The next, check and view buttons of the type-1 row report through the same
                // child-click listener.
                helper.addOnClickListener(R.id.btn_next);
                helper.addOnClickListener(R.id.btn_check);
                helper.addOnClickListener(R.id.btn_view);
                break;

            default:
                break;
        }
    }


}
