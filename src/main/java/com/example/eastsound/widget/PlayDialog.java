/*
 * Wraps one Dialog that plays the playback GIF from the shared loading layout.
 * setCancelable(false) keeps the back key and outside touches from closing it, so only close()
 * ends it. Its window uses the loadsty theme's own background and sets no extra touch flags.
 */
package com.example.eastsound.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.eastsound.R;

public class PlayDialog {
    Dialog mLoadingDialog;


    /**
     * 打开后就不能取消
     * @param context
     */
    public PlayDialog(Context context) {
        //填充对话框的布局
        LayoutInflater inflater = LayoutInflater.from(context);
        //初始化布局
        View v = inflater.inflate(R.layout.loading_dialog_view, null);
        //获取布局中的RelativeLayout
        RelativeLayout layout = v.findViewById(R.id.dialog_view);
        //gif容器
        ImageView gifImage = v.findViewById(R.id.im_gif);
        // Loads gif_play as an animated GIF into the placeholder, with the source data kept in
        // Glide's disk cache.
        Glide.with(context).load(R.mipmap.gif_play).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gifImage);  // 使用ImageView加载动图
        //创建自定义样式，并传递主题
        mLoadingDialog = new Dialog(context, R.style.loadsty);
        // Applied before any show(), so the dialog is never cancelable while visible.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // 设置布局

    }

    //显示
    public void show() {
        mLoadingDialog.show();

    }

    //关闭
    public void close() {
        // Clearing the field after dismiss makes any later close() a no-op.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

    }
}
