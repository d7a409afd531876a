/*
 * Image view whose icon level follows the WiFi signal. It listens for signal and network changes
 * only while attached to a window, and recomputes the level on each broadcast and once on attach.
 */
package com.jalvotec.scopecamera.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalvotec.scopecamera.R;

/**
 * The phone's WiFi signal to the camera, in four steps (level 0 to 3 of the icon), kept up to date while shown.
 */
public class WifiStateView extends AppCompatImageView {
    private static final int LEVELS = 4;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    public WifiStateView(Context context) {
        this(context, null);
    }

    public WifiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.icon_f_wifi);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Registered on every attach and unregistered on every detach. The two must stay paired,
        // since unregistering a receiver that is not registered throws.
        getContext().registerReceiver(mReceiver, filter);
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(mReceiver);
        super.onDetachedFromWindow();
    }

    private void update() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // A network id of -1 means no network is joined, which shows as level 0. Otherwise the
        // RSSI is bucketed into 4 levels, 0 to 3.
        setImageLevel(info == null || info.getNetworkId() == -1 ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), LEVELS));
    }
}
