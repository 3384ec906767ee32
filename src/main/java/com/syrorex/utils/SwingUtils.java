/*
 * Copies every top-level key of a JSON object into a HashMap, keeping values as org.json returns
 * them, so nested objects stay JSONObject; runPushNotification then casts title and body to
 * String.
 */
package com.syrorex.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Common utilities
 */
public class SwingUtils {

    /**
     * HashMap model of a OneSignal data object, each key to its value
     */
    public static HashMap<String, Object> convertOnsToModel(JSONObject pushObject) throws JSONException {
        HashMap<String, Object> model = new HashMap<>();
        Iterator<String> keys = pushObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            model.put(key, pushObject.get(key));
        }
        return model;
    }
}
