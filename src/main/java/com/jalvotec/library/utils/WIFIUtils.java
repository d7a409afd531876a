package com.jalvotec.library.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Facts of the phone's current WiFi connection.
 */
public class WIFIUtils {

    /** BSSID of the access point the phone is joined to (the camera's, when on its WiFi); "" when none. */
    public static String getBSSID() {
        WifiManager wifiManager = (WifiManager) AppUtils.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String bssid = wifiManager.getConnectionInfo().getBSSID();
        return bssid == null ? "" : bssid;
    }
}
