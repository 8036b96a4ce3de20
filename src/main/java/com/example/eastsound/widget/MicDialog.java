/*
 * Wraps one Dialog that plays an animated recording GIF. The constructor inflates the layout,
 * starts the Glide load and builds the themed dialog. After that, show() and close() only drive
 * that Dialog. close() clears the reference, so a second close() does nothing.
 */
package com.example.eastsound.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.eastsound.R;

public class MicDialog {
    Dialog mLoadingDialog;


    public MicDialog(Context context) {
        //填充对话框的布局
        LayoutInflater inflater = LayoutInflater.from(context);
        //初始化布局
        View v = inflater.inflate(R.layout.loading_dialog_view, null);
        //获取布局中的RelativeLayout
        RelativeLayout layout = v.findViewById(R.id.dialog_view);
        //gif容器
        ImageView gifImage = v.findViewById(R.id.im_gif);
        // Glide decodes the mipmap resource as a GIF so it animates, and the SOURCE strategy keeps
        // the original data in its disk cache.
        Glide.with(context).load(R.mipmap.gif_recond).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gifImage);  // 使用ImageView加载动图
        //创建自定义样式，并传递主题
        mLoadingDialog = new Dialog(context, R.style.loadsty);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // 设置布局
        Window window = mLoadingDialog.getWindow();
        // The transparent background leaves only the layout's own drawing visible.
        // FLAG_NOT_TOUCH_MODAL, set next, lets touches outside the dialog reach the windows behind
        // it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        /**设置window属性 */
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }

    //显示
    public void show() {
        mLoadingDialog.show();

    }

    //关闭
    public void close() {
        // After the first dismiss the field is null, so repeated calls are harmless.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

    }
}
