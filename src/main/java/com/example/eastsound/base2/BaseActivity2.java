/*
 * Gives each screen its presenter, a speech-engine handle and a recorder in onCreate, and releases
 * them in onDestroy. Subclasses supply the presenter through onCreatePresenter, which runs here
 * before the subclass's own setContentView, so it cannot rely on views. The progress dialog is
 * built lazily and reused while shown, and hiding drops it so the next show builds a new one.
 */
package com.example.eastsound.base2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.chivox.AIEngine;
import com.chivox.AIRecorder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base screen of the MVP screens: creates the presenter, registers on the default EventBus when
 * the screen has @Subscribe methods, and shows the shared progress dialog. It also owns the
 * speech engine and recorder that the practice screens use while they live.
 */
public abstract class BaseActivity2<P extends BasePresenter2> extends AppCompatActivity {
    protected P mPresenter;
    /**
     * Native handle from aiengine_new; it is valid only until aiengine_delete in onDestroy.
     */
    protected long mAiEngine;
    protected AIRecorder mAiRecorder;

    protected abstract P onCreatePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = onCreatePresenter();
        mAiEngine = AIEngine.aiengine_new("{\"coreProvideType\": \"cloud\"}", this);
        mAiRecorder = new AIRecorder();
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // the screen subscribes to nothing
        }
    }

    @Override
    protected void onDestroy() {
        hideWhiteProgressDialog();
        if (mAiRecorder.isRunning()) {
            mAiRecorder.stop();
        }
        AIEngine.aiengine_delete(mAiEngine);
        // isRegistered guards the unregister, because a screen whose register threw was never
        // added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected ProgressDialog progressDialog;

    protected void showWhiteProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }
        // Calling show again while the dialog is up only swaps its message.
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void hideWhiteProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
