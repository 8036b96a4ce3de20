/*
 * Forwards every scroll callback to the listener. When scrolling stops, it asks the snap helper
 * which card the list settled on. onPageSelected fires only when that position differs from the
 * last one reported.
 */
package com.example.eastsound.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * 把RecyclerView的滚动转成翻页回调：滚动停下时，吸附到的卡片换了位置就报onPageSelected
 */
public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {

    public interface OnPageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }

    private final SnapHelper mSnapHelper;
    private final OnPageChangeListener mListener;
    /**
     * Starts at 0, so settling on the first card before any other page has been reported fires
     * nothing.
     */
    private int mPosition = 0;

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener listener) {
        mSnapHelper = snapHelper;
        mListener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        mListener.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = mSnapHelper.findSnapView(recyclerView.getLayoutManager());
            // With no snap view, as in an empty list, the position counts as none and nothing is
            // reported.
            int position = snapView == null ? RecyclerView.NO_POSITION : recyclerView.getLayoutManager().getPosition(snapView);
            if (position != RecyclerView.NO_POSITION && position != mPosition) {
                mPosition = position;
                mListener.onPageSelected(position);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        mListener.onScrolled(recyclerView, dx, dy);
    }
}
