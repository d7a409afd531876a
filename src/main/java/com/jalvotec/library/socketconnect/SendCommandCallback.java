/*
 * Receives the outcome of sending a CameraMessage, together with a JSON result, through onSuccess
 * or onFail, which take the same pair of arguments.
 */
package com.jalvotec.library.socketconnect;

import org.json.JSONObject;

/**
 * @类说明  回调命令
 */

public interface SendCommandCallback {
    void onSuccess(final CameraMessage message, final JSONObject result);
    void onFail(final CameraMessage message, final JSONObject result);
}
