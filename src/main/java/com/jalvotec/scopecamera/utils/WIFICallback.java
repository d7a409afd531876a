package com.jalvotec.scopecamera.utils;

/**
 * Callback for the phone's Wi-Fi being switched on or off.
 */
public interface WIFICallback {

    /**
     * 手机 wifi  打开
     */
    void enable();

    /**
     * 手机wifi 关闭
     */
    void disable();
}
