/*
 * Base screen for activities. onCreate loads a shared frame with a back button, a title,
 * right-hand text and a content container, and subclasses fill the container and switch the header
 * pieces on. For the activity's lifetime it stays registered with the default EventBus and hands
 * each RecondEvent, on the main thread, to at most one RecondObserver. It also wraps an
 * AudioRecorder, checks the record-audio permission and shows one reusable spinner dialog that the
 * user cannot dismiss. Call order matters: init, run from onCreate, looks up the views and the
 * inflater that the setters and setShowView read.
 */
package com.example.eastsound.base;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.eastsound.Interface.RecondObserver;
import com.example.eastsound.R;
import com.example.eastsound.event.RecondEvent;
import com.example.eastsound.util.AudioRecorder;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity {
    ImageView back;
    TextView title;
    public TextView right;

    /**
     * Container that setShowView inflates into; it is null until init has run.
     */
    LinearLayout decorView;
    LayoutInflater inflater;

    //录音器
    AudioRecorder audioRecorder;
    RecondObserver recondObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        ImmersionBar.with(this).init();
        // Registering works because onEventMainThread carries @Subscribe, and EventBus rejects an
        // object with no subscriber methods. onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        // init must come after setContentView, since findViewById only finds views in the layout
        // already set.
        init();
    }


    //填充view
    public void setShowView(int viewId) {
        // Passing decorView as the root attaches the new views to it with its layout params.
        // Calling this before init reaches a null inflater.
        inflater.inflate(viewId, decorView);
    }


    public void init() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        right = findViewById(R.id.right);
        decorView = findViewById(R.id.decor_view);
        inflater = LayoutInflater.from(this);
    }

    /**
     * 显示返回按钮
     */
    public void setBack() {
        if (back == null) {
            return;
        }
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 标题文字
     */
    public void setTitle(String titleText) {
        // Takes a String, so it overloads Activity.setTitle(CharSequence) rather than overriding
        // it. A String argument lands here and changes the header TextView, not the window title.
        if (title == null) {
            return;
        }
        title.setText(titleText);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * 右边按钮
     */
    public void setRight(String rightText) {
        if (right == null) {
            return;
        }
        right.setText(rightText);
        right.setVisibility(View.VISIBLE);
    }


    //接收录音事件并通知监听器
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecondEvent event) {
        // With no observer set, events are dropped. Only the last observer given to
        // setRecondObserver is told.
        if (recondObserver != null) {
            recondObserver.getRecondSound(event.getMySound());
        }
    }

    public void setRecondObserver(RecondObserver recondObserver) {
        this.recondObserver = recondObserver;
    }

    /**
     * 添加录音控制器
     */
    public void addRecond() {
        // A recorder is made only if permission is already granted. Otherwise a request is shown,
        // and audioRecorder stays null until addRecond or startRecond is called again.
        if (verifyAudioPermissions(this)) {
            audioRecorder = new AudioRecorder();
        }
    }


    //开始录音
    public void startRecond() {
        // Builds the recorder on first use when addRecond has not made one.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder();
        }
        audioRecorder.getNoiseLevel();
    }

    //停止录音
    public void stopRecond() {
        // Does nothing if no recorder was ever made.
        if (audioRecorder != null) {
            audioRecorder.stop();
        }
    }

    public void setMyContentView(int viewId) {
        // Replaces the whole activity_base frame. After this, the views init found are no longer
        // on screen, so the header setters and setShowView act on detached views.
        setContentView(viewId);
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it does not outlive the activity's
        // window.
        hideWhiteProgressDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private static final int GET_RECODE_AUDIO = 1;
    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * 录音权限检查
     */
    public static boolean verifyAudioPermissions(Activity activity) {
        // Check if we have record audio permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);

        // When permission is missing, the system prompt is started and false is returned at once.
        // The user's answer arrives later through the activity's permission-result callback, with
        // request code GET_RECODE_AUDIO (1).
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSION_AUDIO,
                    GET_RECODE_AUDIO
            );
            return false;
        }
        return true;
    }


    protected ProgressDialog progressDialog;

    /**
     * 显示进度dialog
     */
    protected void showWhiteProgressDialog(String msg) {
        // The dialog is built once and reused, and later calls only change the message.
        // setCancelable(false) blocks the back key and setCanceledOnTouchOutside(false) blocks
        // outside taps, so only hideWhiteProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * 隐藏加载框
     */
    protected void hideWhiteProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next show build a fresh dialog.
            progressDialog = null;
        }
    }
}
