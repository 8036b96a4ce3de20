/*
 * Fills a bar from the left edge in proportion to progress, using a paint whose color
 * setProgressColor sets; each setter triggers a redraw.
 */
package com.example.eastsound.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：在背景上按进度（0-100）从左画进度色
 */
public class LineProgress extends View {
    private final Paint mPaint = new Paint();
    private int mProgress;

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At a width of 300 px, progress 40 fills 120 px. Values outside 0 to 100 aren't clamped.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
