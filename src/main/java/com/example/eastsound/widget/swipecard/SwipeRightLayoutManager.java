/*
 * Lays cards out in a horizontal row and sizes every child exactly from the list's width. It also
 * lets the screen switch off horizontal scrolling, for instance while recording.
 */
package com.example.eastsound.widget.swipecard;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * 横向卡片列表：每张卡片宽为列表宽的scale倍，高按heightWidthRatio（高/宽）算；
 * 录音时可关闭左右滑动
 */
public class SwipeRightLayoutManager extends LinearLayoutManager {
    private final float mHeightWidthRatio;
    private final float mScale;
    private boolean mCanScrollHorizontally = true;

    public SwipeRightLayoutManager(float heightWidthRatio, float scale) {
        super(null, HORIZONTAL, false);
        mHeightWidthRatio = heightWidthRatio;
        mScale = scale;
    }

    public void setCanScrollHorizontally(boolean canScrollHorizontally) {
        mCanScrollHorizontally = canScrollHorizontally;
    }

    @Override
    public boolean canScrollHorizontally() {
        // While disabled, the list reports that it cannot scroll horizontally.
        return mCanScrollHorizontally && super.canScrollHorizontally();
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // A 1080 px list with scale 0.8 gives 864 px cards, and a heightWidthRatio of 1.2 makes
        // them 1036 px high.
        int width = (int) (getWidth() * mScale);
        child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (width * mHeightWidthRatio), View.MeasureSpec.EXACTLY));
    }
}
