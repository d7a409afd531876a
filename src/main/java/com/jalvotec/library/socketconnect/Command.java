/*
 * Lists the numeric command ids sent as "msg_id", and builds a request holding one id plus named
 * fields. toJsonObject turns the request into JSON with the id first. Unlike CameraMessage, it
 * carries no callback or response flag.
 */
package com.jalvotec.library.socketconnect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Command {

	public static final int CHANGE_BITRATE = 16;
	public static final int DIGITAL_ZOOM = 14;
	public static final int DIGITAL_ZOOM_INFO = 15;
	public static final int GET_ALL_CURRENT_SETTINGS = 3;
	public static final int GET_BATTERY_LEVEL = 13;
	public static final int GET_RECORD_TIME = 515;
	public static final int GET_SETTING = 1;
	public static final int GET_SINGLE_SETTING_OPTIONS = 9;
	public static final int GET_SPACE = 5;
	public static final int NOTIFICATION = 7;
	public static final int RECORD_START = 513;
	public static final int RECORD_STOP = 514;
	public static final int ADD_FRAME = 517;
	/**
	 * These two ids are written in hex: 0x1000002 is 16777218, and 0x1000001 just below is
	 * 16777217.
	 */
	public static final int SD_SPEED = 0x1000002;
	public static final int SD_TYPE = 0x1000001;
	public static final int SET_SETTING = 2;
	public static final int START_SESSION = 257;
	public static final int STOP_SESSION = 258;
	public static final int TAKE_PHOTO = 769;
	public static final int FORMAT = 4;
	public static final int STOP_VF = 260;
	public static final int DEL_FILE = 1281;
	public static final int LS = 1282;
	public static final int CD = 1283;
	public static final int QUERY_SESSION_HOLDER = 1793;
	public static final int SEND_WIFI_IP = 261;
	public static final int BOSS_RESETVF = 259;
	public static final int GET_THUMB = 1025;
	public static final int GET_MEDIAINFO = 1026;
	public static final int CONTINUE_CAPTURE_STOP = 770;
	public static final int CANCEL_GET_FILE = 1287;
	public static final int SEND_SW = 1286;
	public static final int GET_FILE = 1285;
	public static final int UNKNOWN = 83886081;

	private int command;
	private Map<String, Object> data;

	public Command(int command) {
		this.data = new HashMap<String, Object>();
		this.command = command;
	}

	/**
	 * Equality goes by id only. data is set in the constructor and never reassigned, so the null
	 * check after the id comparison never returns false.
	 */
	@Override public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		Command other = (Command) o;
		if (command != other.command) {
			return false;
		}

		if (data == null && other.data == null) {
			return false;
		}

		return true;
	}

	public int getCommand() {
		return command;
	}

	/**
	 * Hash of the id alone; e.g. TAKE_PHOTO 769 gives 31 + 769 = 800.
	 */
	@Override public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + command;
		return result;
	}

	public void put(String item, Object value) {
		data.put(item, value);
	}

	public JSONObject toJsonObject() {

		JSONObject jo = new JSONObject();

		try {
			// The id is put before the fields, so a field put under the key msg_id overwrites it.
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

}
