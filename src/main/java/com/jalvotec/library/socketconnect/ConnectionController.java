/*
 * Base for objects told of connection changes: onConnectionNotify receives 1 for success, 2 for
 * failure or 3 for a failed session start.
 */
package com.jalvotec.library.socketconnect;

public abstract class ConnectionController {
    /**
     * 网络连接成功
     */
    public final static int CONNECTION_SUCCESS = 1;

    /**
     * 网络连接失败
     */
    public final static int CONNECTION_FAILED = 2;

    /**
     * 启动session失败
     */
    public final static int SESSION_START_FAILED = 3;

    public abstract void onConnectionNotify(int state);
}
