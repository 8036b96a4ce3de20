/*
 * Shows a toast-like view by adding it directly to the WindowManager as an overlay window and
 * removing it after a delay. A static helper also builds and shows a regular system Toast from the
 * same layout. A MakeText factory inflates the layout, sets the icon and optional text, and fills
 * the window params. setGravity may then adjust placement before show(). show() adds the view
 * once, guarded by mIsShow, and posts timerRunnable; removeView() detaches the view, cancels that
 * runnable and resets the flag so the instance can be shown again.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.eastsound.R;

/**
 * 通过WindowManager直接添加视图的自定义Toast，到时自动移除
 */
public class TastyToast {

    /**
     * These are real durations in milliseconds, used as the postDelayed delay in show().
     */
    public static final int LENGTH_SHORT = 2000;
    public static final int LENGTH_LONG = 3500;
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private View mToastView;
    /**
     * True from addView in show() until removeView(); it stops the same view being added twice.
     */
    private boolean mIsShow;
    private int mShowTime = LENGTH_SHORT;
    private Handler mHandler;
    /**
     * Posted in show() to end the display after mShowTime ms.
     */
    private final Runnable timerRunnable = new Runnable() {
        public void run() {
            removeView();
        }
    };


    /**
     * Icon-only variant: the text view keeps whatever the layout defines.
     */
    private TastyToast(Context context, int resIcon, int showTime) {
        this.mContext = context;
        this.mShowTime = showTime;
        this.mIsShow = false;
        this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        this.mToastView = LayoutInflater.from(context).inflate(R.layout.layout_custom_tasty_toast, null);
        ImageView iconView = mToastView.findViewById(R.id.iv);
        iconView.setBackgroundResource(resIcon);
        //自定义toast view
        setParams();
    }

    private TastyToast(Context context, int resIcon, String text, int showTime) {
        this.mContext = context;
        this.mShowTime = showTime;
        this.mIsShow = false;
        this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);


        //把布局文件转成View对象，以便操作里面的View
        this.mToastView = LayoutInflater.from(context).inflate(R.layout.layout_custom_tasty_toast, null);
        ImageView iconView = mToastView.findViewById(R.id.iv);
        iconView.setBackgroundResource(resIcon);
        TextView txtView = mToastView.findViewById(R.id.tv);
        txtView.setText(text);
        //自定义toast view
        setParams();
    }


    /**
     * 创建自定义Toast
     */
    public static TastyToast MakeText(Context context, int resIcon, int showTime) {


        return new TastyToast(context, resIcon, showTime);
    }

    public static TastyToast MakeText(Context context, int resIcon, String text, int showTime) {

        return new TastyToast(context, resIcon, text, showTime);
    }

    //设置属性，与show()配合
    private void setParams() {
        this.mParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0新特性
            this.mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        //设置默认尺寸
        this.mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        this.mParams.format = PixelFormat.TRANSLUCENT;
        //动画
        this.mParams.windowAnimations = R.style.dialogAlphaAnim;
        // Below Android O this replaces the TYPE_PHONE set above, so the window ends as
        // TYPE_TOAST. From O on it stays TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        //保持屏幕常亮，不获取焦点，不接受触摸
        this.mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        //不透明
        this.mParams.alpha = 1.0F;
        //title
        this.mParams.setTitle("Toast");
        this.mParams.packageName = this.mContext.getPackageName();
        //gravity对齐方式
        this.mParams.gravity = Gravity.CENTER;
        // Offsets are relative to the gravity, so with CENTER this shifts the view 50 pixels from
        // the vertical centre.
        this.mParams.y = 50;
    }

    /**
     * 修改show()的位置
     *
     * @param gravity
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        // This only affects later show() calls, because mParams is read when the view is added.
        // For example, setGravity(Gravity.TOP, 0, 100) places the view 100 px below the top edge.
        this.mParams.gravity = gravity;
        this.mParams.x = xOffset;
        this.mParams.y = yOffset;

    }

    public void setBackgroundResource(int resId) {
        ImageView iconView = mToastView.findViewById(R.id.iv);
        iconView.setBackgroundResource(resId);
    }


    //显示toast
    public void show() {
        // A second show() while the view is visible is ignored and does not restart the timer.
        if (!mIsShow) {
            //表示没在显示
            mIsShow = true;
            this.mWindowManager.addView(this.mToastView, this.mParams);
            // The Handler is created lazily on the first show(). A no-argument Handler binds to
            // the calling thread's Looper, so the removal runs on that thread.
            if (mHandler == null) {
                //UI线程 通信
                mHandler = new Handler();
            }
            // With LENGTH_SHORT the view is removed 2000 ms after it is added.
            this.mHandler.postDelayed(this.timerRunnable, this.mShowTime);
        }
    }

    /**
     * Callers can also use this to hide the view before the timer fires.
     */
    public void removeView() {
        //检查是否正在显示
        if (mToastView != null && mToastView.getParent() != null) {
            this.mWindowManager.removeView(this.mToastView);
            // Cancelling the pending timer keeps an early removal followed by a new show() from
            // being cut short by the old runnable.
            this.mHandler.removeCallbacks(this.timerRunnable);
            this.mIsShow = false;
        }
    }


    /**
     * 修改系统Toast 位置
     *
     * @param context  context
     * @param text     内容
     * @param resource 资源文件
     * @param gravity  TOP, BOTTOM ..
     * @return
     */
    public static Toast makeText(Context context, String text, int resource, int gravity) {
        // Unlike the instance methods, this returns an already-shown system Toast with zero
        // gravity offsets and a fixed Toast.LENGTH_SHORT duration.
        Toast result = new Toast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_custom_tasty_toast, null, false);
        TextView tv = v.findViewById(R.id.tv);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
        result.setView(v);
        ImageView imageView = v.findViewById(R.id.iv);
        // This sets the icon as the image source, whereas the constructors set it as the
        // background.
        imageView.setImageResource(resource);
        result.setGravity(gravity, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);//设置显示时间
        result.show();
        return result;
    }


}
