/*
 * Models one camera request: an int command id plus a key-value map, an optional reply callback,
 * and a response flag read across threads. getMessageContent and toJsonObject build the same JSON,
 * with the id under "msg_id" followed by every map entry. The first returns text, or null on a
 * JSONException. The second returns the object with whatever was added before any exception.
 */
package com.jalvotec.library.socketconnect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraMessage {

	/**
	 * The lock is static, so the response flag of every message, in any instance, is guarded by
	 * this single object.
	 */
	private static final Object mutex = new Object();
	private int command;
	private Map<String, Object> data;
	private volatile boolean isReceivedResponse;
	private CameraMessageCallback messageCallback;

	public CameraMessage(int command) {
		this.data = new HashMap<String, Object>();
		this.command = command;
	}
	
	public CameraMessage(int command, CameraMessageCallback messageCallback) {
		this.data = new HashMap<String, Object>();
		this.command = command;
		this.messageCallback = messageCallback;
	}

	@Override public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CameraMessage other = (CameraMessage) obj;
		// After the id matches, the result is true: both constructors set data, so the null check
		// below never returns false. Two messages with the same id but different fields are
		// therefore equal.
		if (command != other.command) {
			return false;
		}
		if (data == null && other.data == null) {
			return false;
		}
		return true;
	}

	public Object get(String key) {
		return data.get(key);
	}

	public int getCommand() {
		return command;
	}

	public CameraMessageCallback getCallBack(){return messageCallback;}

	public String getMessageContent() {
		try {
			JSONObject messageContent = new JSONObject();
			// msg_id goes in first, so a data key also named msg_id replaces it in the output.
			messageContent.put("msg_id", command);
			Iterator<String> it = data.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				messageContent.put(key, data.get(key));
			}

			return messageContent.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Uses command alone, consistent with equals; e.g. 257 gives 31 + 257 = 288, then 288 * 31 =
	 * 8928.
	 */
	@Override public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + command;
		result = prime * result;
		return result;
	}

	public boolean isReceivedResponse() {
		synchronized (mutex) {
			return isReceivedResponse;
		}
	}

	public void put(String item, Object value) {
		data.put(item, value);
	}

	public void setCommand(int command) {
		this.command = command;
	}
	
	public void setCallback(CameraMessageCallback messageCallback) {
		this.messageCallback = messageCallback;
	}

	public void setReceivedResponse(boolean isReceivedResponse) {
		synchronized (mutex) {
			this.isReceivedResponse = isReceivedResponse;
		}
	}

	public JSONObject toJsonObject() {

		JSONObject jo = new JSONObject();

		try {
			jo.put("msg_id", command);

			Iterator<String> it = data.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				jo.put(key, data.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jo;
	}

	@Override public String toString() {
		return "CameraMessage [command=" + command + "]";
	}
}
