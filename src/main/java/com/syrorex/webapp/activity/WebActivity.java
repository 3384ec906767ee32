/*
 * Main screen. It registers itself in SwingSingleton, shows a JavaScript-enabled WebView on
 * WEBVIEW_LOAD_SRC and, when started with a push_data JSON string, hands that push to
 * SwingCommonClient. Registration happens before the push is handled, so runPushNotification finds
 * this activity and can use a dialog instead of a Toast.
 */
package com.syrorex.webapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrorex.network.SwingCommonClient;
import com.syrorex.utils.SwingUtils;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's screen: the web app in a WebView
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwingSingleton.getInstance().setLaunchActivity(this);

        WebView webView = new WebView(this);
        // Pages stay in the app
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appends the app suffix to WebView's default agent, for example default +
        // "/Vendor.App.AND.YOUR_APP_ID", as the test checks.
        settings.setUserAgentString(settings.getUserAgentString() + SwingVariable.getUserAgent());
        setContentView(webView);
        webView.loadUrl(SwingVariable.WEBVIEW_LOAD_SRC);

        // Opened from a push
        String pushData = getIntent().getStringExtra("push_data");
        if (pushData != null) {
            try {
                // Malformed JSON only prints a stack trace; the page load already started is
                // unaffected.
                SwingCommonClient.runPushNotification(SwingUtils.convertOnsToModel(new JSONObject(pushData)), this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the slot only if it still holds this instance, so a newer WebActivity registered
        // meanwhile is kept.
        if (SwingSingleton.getInstance().getLaunchActivity() == this) {
            SwingSingleton.getInstance().setLaunchActivity(null);
        }
        super.onDestroy();
    }
}
