/*
 * Inflates the practice header layout into this FrameLayout and binds its child views with
 * ButterKnife. Each constructor ends up in the two-argument one, which calls init. The click and
 * refresh bodies are empty here, and the listener interface is only stored through its setter for
 * callers to use.
 */
package com.example.eastsound.adapter.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.example.eastsound.R;

import java.util.ArrayList;

public class PracticeHeaderView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    public PracticeHeaderView(Context context) {
        this(context, null);
    }

    public PracticeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }
    /**
     * defStyleAttr is not passed on, so init always receives 0 as its style.
     */
    public PracticeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }
    public void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_practice_header, this);
        // Binding has to follow the inflate, because the views it looks up exist only once the
        // layout is attached as children of this view.
        ButterKnife.bind(this, this);
    }

    public void onClick(View v) {

    }
    public void refresh ( Object o) {

    }
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ArrayList<String> data, int position);
        void onClickComment(View view);
       void onClickLike(boolean isLike);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }
}
