/*
 * Custom RelativeLayout that inflates the splash_initial_view layout into itself when constructed,
 * so it can be created from code or from XML.
 */
package com.example.eastsound.widget.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.eastsound.R;

/**
 * 闪屏初始view
 */
public class SplashInitialView extends RelativeLayout {

    public SplashInitialView(Context context) {
        this(context,null);
    }

    public SplashInitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.splash_initial_view,this);
    }
}
