/*
 * Receives a reply or an error for a CameraMessage together with its JSON, which may be null for
 * connection events.
 */
package com.jalvotec.library.socketconnect;

import org.json.JSONObject;

public interface CameraMessageCallback {

	void onReceiveMessage(CameraMessage notification, JSONObject param);

	void onReceiveErrorMessage(CameraMessage msg, JSONObject object);
}
