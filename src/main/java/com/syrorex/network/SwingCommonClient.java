/*
 * Two static entry points connect the app to the outside. runPushNotification turns a push map
 * into a message on screen. updateDeviceTokenOperation posts the push ID to the builder's API
 * server. The dialog path depends on SwingSingleton's launch activity, which WebActivity sets in
 * onCreate and clears in onDestroy; when none is registered, the same push becomes a Toast. The
 * token upload reads the user ID from SwingSingleton's user info model, so that model must already
 * be set.
 */
package com.syrorex.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Calls to the builder's server and in-app handling of pushes
 */
public class SwingCommonClient {
    private static final String TAG = "SwingCommonClient";

    /**
     * Shows a push inside the app: a dialog over the running WebActivity, or else a Toast
     */
    public static void runPushNotification(HashMap pushMap, final Context context) {
        // Values are cast to String, so a non-string JSON value, such as a number, throws
        // ClassCastException here, and a missing key gives null.
        final String title = (String) pushMap.get("title");
        final String body = (String) pushMap.get("body");
        final Activity activity = SwingSingleton.getInstance().getLaunchActivity();

        // A dialog needs an Activity window, so it is used only when the setting allows it and a
        // WebActivity is registered.
        if (SwingVariable.IS_NOTIFICATION_SHOW_DIALOG_FOR_MSG && activity != null) {
            // runOnUiThread lets a background caller build the dialog; on the main thread it runs
            // at once.
            activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(body)
                    .setPositiveButton(android.R.string.ok, null)
                    .show());
        } else {
            // Posting to the main looper puts the Toast on the UI thread whatever thread called;
            // only the body is shown.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, body, Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Sends the push ID to the builder's server on a background thread
     */
    public static void updateDeviceTokenOperation(final String deviceToken, Context context) {
        // No subscription yet
        if (deviceToken == null) {
            return;
        }
        // Builds app_id=…&user_id=…&device_token=…, each value percent-encoded, on the calling
        // thread before the worker starts.
        final String form = new Uri.Builder()
                .appendQueryParameter("app_id", SwingVariable.APP_ID)
                .appendQueryParameter("user_id", SwingSingleton.getInstance().getUserInfoModel().getUserId())
                .appendQueryParameter("device_token", deviceToken)
                .build().getEncodedQuery();

        // Android forbids network I/O on the main thread; the caller gets no result or callback.
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(SwingVariable.getSwingAPIServerHttpUrl("updateDeviceToken")).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("User-Agent", SwingVariable.getUserAgent());
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
                // getResponseCode sends the request and waits; the status is only logged, never
                // retried.
                Log.i(TAG, "updateDeviceToken: " + conn.getResponseCode());
                conn.disconnect();
            } catch (IOException e) {
                Log.e(TAG, "updateDeviceToken failed", e);
            }
        }).start();
    }
}
