package com.jalvotec.library.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Makes the camera's replies fit their Gson beans: a param sent as an array of one-key objects
 * becomes one object, and spaces in its keys become underscores ("Decode mode" is Decode_mode).
 */
public class JsonUtil {

    public static String dealJson(String json) throws JSONException {
        JSONObject reply = new JSONObject(json);
        Object param = reply.opt("param");
        if (param instanceof JSONArray) {
            JSONObject merged = new JSONObject();
            JSONArray array = (JSONArray) param;
            for (int i = 0; i < array.length(); i++) {
                copy(array.optJSONObject(i), merged);
            }
            reply.put("param", merged);
        } else if (param instanceof JSONObject) {
            JSONObject merged = new JSONObject();
            copy((JSONObject) param, merged);
            reply.put("param", merged);
        }
        return reply.toString();
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key.replace(' ', '_'), from.get(key));
        }
    }
}
