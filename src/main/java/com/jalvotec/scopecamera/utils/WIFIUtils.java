/*
 * Listens for Wi-Fi broadcasts on behalf of an Activity. register builds a receiver and attaches
 * it to the activity with a filter for Wi-Fi state changes and scan results, and unregister
 * detaches it. The inner receiver only logs the enabling, enabled and disabled states and calls
 * nothing else. unregister does nothing until register has run, because it checks the receiver
 * field for null first.
 */
package com.jalvotec.scopecamera.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

public class WIFIUtils {

    /**
     * Created by register; stays null until the first register call, which is what unregister
     * tests.
     */
    private BroadcastReceiverWifi mReceiverWifi;

    /**
     * 监听 wifi 广播
     *
     * @param activity
     */
    public void register(Activity activity) {
        mReceiverWifi = new BroadcastReceiverWifi();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // The receiver is tied to this activity's context, so the same activity must later be
        // passed to unregister.
        activity.registerReceiver(mReceiverWifi, intentFilter);
    }


    /**
     * 取消监听 wifi 广播
     */
    public void unregister(Activity activity) {
        // Guards against unregister being called before any register.
        if (mReceiverWifi != null) {
            activity.unregisterReceiver(mReceiverWifi);
        }
    }


    /**
     * 手机 wifi 开关
     */
    public void enableWifi() {
        Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    }


    /**
     * wifi 状态监听广播
     */
    private class BroadcastReceiverWifi extends BroadcastReceiver {
        private static final String TAG = "BroadcastReceiverWifi";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Scan-result broadcasts also pass the filter but fail this check, so they are
            // ignored.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                //wifi 状态改变
                int wifiStatus = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                // A missing extra reads as 0, which is WIFI_STATE_DISABLING; that state has no
                // case here and falls through to default without logging.
                switch (wifiStatus) {
                    case WifiManager.WIFI_STATE_ENABLING:
                        //wifi 正在打开
                        Log.d(TAG, "onReceive: WIFI正在打开");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        //wifi 已经打开
                        Log.d(TAG, "onReceive: WIFI打开");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        //wifi 关闭
                        Log.d(TAG, "onReceive: WIFI关闭");
                        break;
                    // Unknown and any other state are handled silently.
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;
                    default:
                }
            }
        }
    }


}
