/*
 * Registers one receiver for connectivity broadcasts in onCreate and removes it in onDestroy. Each
 * broadcast becomes one EventBus post, which MainActivity turns into a toast.
 */
package com.example.eastsound.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.example.eastsound.bean.MsgEvent;
import com.example.eastsound.util.NetUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches connectivity while the app runs and posts MsgEvent "NETWORK_CONNECT" or
 * "NETWORK_DISCONNECT" on the default EventBus whenever it changes.
 */
public class NetworkStateService extends Service {

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state comes from NetUtil.isConnected, not from the intent, so each broadcast
            // posts one event even when the state has not changed.
            EventBus.getDefault().post(new MsgEvent(NetUtil.isConnected(context) ? "NETWORK_CONNECT" : "NETWORK_DISCONNECT"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
