/*
 * Shows one of its first two children at a time, starting with the first once inflation finishes.
 * flipTheView switches the state and swaps which child is visible. It then rotates the whole view
 * from edge-on at 90 degrees back to flat over mFlipDuration milliseconds. The turn is about the
 * vertical axis after setToHorizontalType and about the horizontal axis otherwise.
 */
package com.example.eastsound.widget.flipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可翻转的卡片：第一个子View是正面，第二个是背面；flipTheView翻到另一面
 */
public class EasyFlipView extends FrameLayout {

    public enum FlipState {FRONT_SIDE, BACK_SIDE}

    private FlipState mFlipState = FlipState.FRONT_SIDE;
    private boolean mHorizontal;
    /**
     * 400 ms unless setFlipDuration changes it; a new value applies from the next flip.
     */
    private int mFlipDuration = 400;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    /** 绕竖轴左右翻（默认绕横轴上下翻） */
    public void setToHorizontalType() {
        mHorizontal = true;
    }

    public void setFlipDuration(int flipDuration) {
        mFlipDuration = flipDuration;
    }

    public FlipState getCurrentFlipState() {
        return mFlipState;
    }

    /** 换到另一面，新的一面从侧立转到正对 */
    public void flipTheView() {
        mFlipState = mFlipState == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
        showSide();
        if (mHorizontal) {
            setRotationY(90);
            animate().rotationY(0).setDuration(mFlipDuration);
        } else {
            setRotationX(90);
            animate().rotationX(0).setDuration(mFlipDuration);
        }
    }

    private void showSide() {
        int side = mFlipState == FlipState.FRONT_SIDE ? 0 : 1;
        for (int i = 0; i < getChildCount(); i++) {
            // Children past the second are always hidden.
            getChildAt(i).setVisibility(i == side ? View.VISIBLE : View.GONE);
        }
    }
}
