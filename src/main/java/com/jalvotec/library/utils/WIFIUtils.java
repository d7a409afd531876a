package com.jalvotec.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * Facts about the phone's current WiFi connection, read from WifiManager and ConnectivityManager.
 */
public class WIFIUtils {

    private WIFIUtils() {
    }

    private static WifiInfo getConnectionInfo() {
        WifiManager wifiManager = (WifiManager) AppUtils.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /**
     * BSSID of the access point the phone is on, or "" when there is none (callers compare it).
     */
    public static String getBSSID() {
        WifiInfo info = getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    /**
     * SSID of the current network without the quotes Android puts around it.
     */
    public static String getSSID() {
        WifiInfo info = getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The phone's IPv4 address on the WiFi, dotted.
     */
    public static String getWifiIp() {
        WifiInfo info = getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xFF, (ip >> 8) & 0xFF, (ip >> 16) & 0xFF, (ip >> 24) & 0xFF);
    }

    /**
     * The phone's WiFi MAC address as Android reports it.
     */
    public static String getDeviceMAC() {
        WifiInfo info = getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * Whether the phone is connected to a WiFi network.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
