/*
 * A Dialog with a transparent window background that shows the load_dialog layout, ignores touches
 * outside itself for dismissal, and lets callers change its prompt text.
 */
package com.example.eastsound.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.example.eastsound.R;

public class LoadDialog extends Dialog {


    private TextView tv_text;

    //初始化
    public LoadDialog(Context context) {
        super(context);
        //消除边框
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //加载load_dialog.xml
        setContentView(R.layout.load_dialog);
        //提示文字
        tv_text = findViewById(R.id.tv_text);
        //dialog以外区域不可点击
        setCanceledOnTouchOutside(false);

    }

    /**
     * Returns this dialog so text and display can be chained, e.g. new
     * LoadDialog(ctx).setMessage(text).show().
     */
    public LoadDialog setMessage(String message){
        tv_text.setText(message);
        return this;
    }


}
