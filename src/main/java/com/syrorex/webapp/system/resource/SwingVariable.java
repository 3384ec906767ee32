/*
 * Holds app-wide configuration as static fields: build-time feature switches, server hosts,
 * preference keys and guest defaults, plus a few values changed at runtime. resetDataByUserData
 * must run at startup, and MyApplication.onCreate calls it. It loads the saved push switch and
 * login ids from default SharedPreferences into IS_NOTIFICATION_SETTING and into a UserInfoModel
 * held by SwingSingleton, and sets PT_TYPE and the toolbar state from IS_WEBVIEW_ONLY. enablePush
 * and disablePush keep the stored switch, the static flag and OneSignal in step, while the URL
 * helpers join fixed hosts or the singleton's web server URL with a path.
 */
package com.syrorex.webapp.system.resource;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.onesignal.OneSignal;
import com.syrorex.webapp.model.UserInfoModel;

/**
 * Static Data Class
 */
public class SwingVariable {
    public static String CERTIFICATE_SHA1 = "A8B28FBC8A155916019EB55AE72D9A7FFACD20CF";
    public static String ANDROID_ID = "";
    public static String ANDROID_PACKAGE_NAME = "";
    public static String INIT_LOAD_URL = null;
    public static String WEBVIEW_FIRST_RUN_SRC = "https://webapp.example/";
    public static String WEBVIEW_LOAD_SRC = "https://webapp.example/";
    public static boolean IS_PERMERNENT = false;
    public static boolean IS_WEBVIEW_ONLY = true;
    public static boolean IS_CKWEBVIEW = false;
    public static boolean IS_GLOBAL_APP = false;
    public static boolean IS_FIRST_RUN = false;
    public static boolean IS_CHECK_ROOTING = true;

    public static boolean IS_AD_CONFIG = false;
    public static boolean IS_PERMISSION_DIALOG = true;
    public static boolean IS_GPS_LOCATION_ACCESS = true;

    /**
     * Each of these compares two string literals, so its value is fixed at build time: location
     * false, external storage true, camera false.
     */
    public static boolean IS_INIT_PER_LOCATION = "true".equals("false");
    public static boolean IS_INIT_PER_EXT_STORAGE = "true".equals("true");
    public static boolean IS_INIT_PER_CAM = "true".equals("false");

    /**
     * Read by the foreground handler in MyApplication: false lets OneSignal show the notification,
     * while true suppresses it and dispatches its data directly.
     */
    public static boolean IS_SHOW_FOREGROUND = false;

    public static boolean IS_AUTOHIDE_TOOLBAR = true;
    public static boolean IS_HIDE_TOOLBAR = false;
    /**
     * Same literal-comparison pattern as above; for example, this compares Y with N, so the flag
     * is false.
     */
    public static boolean IS_SHOW_TOPBUTTON = "Y".equals("N");

    public static boolean IS_USE_PULL_TO_REFRESH = "Y".equals("Y");
    public static boolean IS_SHOW_PROGRESS_BAR = "Y".equals("Y");
    public static boolean IS_SHOW_BANNER_AD = false;
    public static boolean IS_SHOW_INIT_AD = false;
    public static boolean IS_USE_ADMOB = false;
    public static boolean IS_ASK_EXIT = "Y".equals("N");
    /**
     * Overwritten from preferences by resetDataByUserData and by enablePush and disablePush;
     * MyApplication passes the negation of this flag to OneSignal.disablePush.
     */
    public static boolean IS_NOTIFICATION_SETTING = true;
    public static boolean IS_USE_SYSTEM_FONT_SIZE = "Y".equals("Y");
    public static boolean IS_INAPP_USE = false;
    public static int SPLASH_TIMEOUT = 1000;
    public static boolean IS_NOTIFICATION_SHOW_DIALOG_FOR_MSG = true;
    public static boolean IS_EXIST_CUSTOM_LOADING_ICON = false;
    public static boolean Test = "Y".equals("");
    public static final Boolean IS_USE_LOCATION_PERMISSION = true;
    public static int IS_SIGNED = 1;
    public static boolean IS_BADGE = true;

    public static boolean IS_PREMIUM_EXTENSION = false;
    public static boolean IS_PREMIUM_EXT_TTS = false;
    public static boolean IS_PREMIUM_EXT_IAP = false;
    public static boolean IS_PREMIUM_EXT_ADMOB = false;

    public static final String GUEST_ID = "GUEST";
    public static final String GUEST_NICK = "\uc190\ub2d8";
    public static final String GUEST_PW = "password";
    public static final String DEFAULT_IDTYPE = "I";
    /**
     * Preference keys that resetDataByUserData reads to restore the saved login ids.
     */
    public static final String ID_PROPERTY = "user_id";
    public static final String ID_DB_ID_PROPERTY = "user_db_id";
    public static final String TMP_PW = "@wd";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String BODY_COLOR = ""; // bodyColor

    public static final String MAIN_CONTEXT_SERVER_URL = "www.builder.example/";
    public static final String MOBILE_CONTEXT_SERVER_URL = "www.builder.example/v2_2015_11_21/";

    public static final String PRODUCT_TYPE = "T";
    /**
     * Replaced in resetDataByUserData according to IS_WEBVIEW_ONLY.
     */
    public static String PT_TYPE = "M_pt_v3_pushOnly";

    public static final String BASIC_SKU = "basic_subscription";
    public static final String PREMIUM_SKU = "premium_subscription";
    public static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";
    public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";


    public static final String PUSH_PROPERTY = "push";
    public static final String APP_NAME_PROPERTY = "app_name";
    public static final String SERVER_URL_PROPERTY = "server_url";
    public static final String APP_URL_PROPERTY = "app_url";
    public static final String APP_INSTALL_DATE_PROPERTY = "app_install_date";
    public static final String ADMIN_IMAGE_URL_PROPERTY = "admin_image_url";
    public static final String DEVICE_TOKEN = "";

    public static final String USER_AGENT = "/Vendor.App.AND";



    /**
     * Initialize data by User's setting
     */
    public static void resetDataByUserData(Context context) {
        // check whether to push
        String status = PreferenceManager.getDefaultSharedPreferences(context).getString("Notification_switch_data", "enabled");
        // Any stored value other than enabled, including disabled, turns push off; when nothing is
        // stored, the default of enabled keeps it on.
        IS_NOTIFICATION_SETTING = status.equals("enabled");

        // Change of PT type by WebView Use or Not
        if (IS_WEBVIEW_ONLY) {
            // Webview-only mode forces the toolbar to be hidden; the else branch leaves
            // IS_HIDE_TOOLBAR unchanged.
            IS_HIDE_TOOLBAR = true; //Hide the toolbar.
            PT_TYPE = "M_pt_v3_webview";
        } else {
            PT_TYPE = "M_pt_v3_pushOnly";
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Initialize the saved login information
        UserInfoModel userInfoModel = new UserInfoModel();

        userInfoModel.setUserId(prefs.getString(SwingVariable.ID_PROPERTY, null));
        userInfoModel.setUserDbId(prefs.getString(SwingVariable.ID_DB_ID_PROPERTY, null));

        String loginUserId = userInfoModel.getUserId();
        // A missing or empty user id falls back to GUEST_ID and drops any stored db id, so the
        // guest never carries a leftover database id.
        if (loginUserId == null || "".equals(loginUserId)) {
            loginUserId = SwingVariable.GUEST_ID;
            userInfoModel.setUserDbId(null);
        }
        userInfoModel.setUserId(loginUserId);

        SwingSingleton.getInstance().setUserInfoModel(userInfoModel);
    }


    /**
     * HTTP URL on the main context server
     */
    public static String getSwingContextServerHttpUrl(String strProgUrl) {
        return "https://" + SwingVariable.MAIN_CONTEXT_SERVER_URL + strProgUrl;
    }

    /**
     * HTTP URL on the API server
     */
    public static String getSwingAPIServerHttpUrl(String strProgUrl) {
        return "https://" + SwingVariable.MOBILE_CONTEXT_SERVER_URL + strProgUrl;
    }

    /**
     * App URL Address of the installed app
     */
    public static String getServerHttpUrl() {
        return SwingSingleton.getInstance().getWebServerUrl();
    }

    public static void enablePush(Context context) {
        // apply() writes the preference asynchronously, but the static flag is set right away, so
        // code reading it sees the new state before the write finishes.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Notification_switch_data", "enabled").apply();
        SwingVariable.IS_NOTIFICATION_SETTING = true;
        OneSignal.disablePush(!SwingVariable.IS_NOTIFICATION_SETTING);

    }

    public static void disablePush(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("Notification_switch_data", "disabled").apply();
        SwingVariable.IS_NOTIFICATION_SETTING = false;
        OneSignal.disablePush(!SwingVariable.IS_NOTIFICATION_SETTING);

    }

    public static String getUserAgent(){
        // For example, with APP_ID equal to YOUR_APP_ID the result is /Vendor.App.AND.YOUR_APP_ID.
        return USER_AGENT +"."+APP_ID;
    }

    public static String getServerHttpUrl(String strProgUrl) {
        // Inserts a slash only when the path lacks one, so login and /login both give base/login.
        // The path must be non-empty, because charAt(0) throws on an empty string.
        if (strProgUrl.charAt(0) == '/')
            return getServerHttpUrl() + strProgUrl;
        else
            return getServerHttpUrl() + '/' + strProgUrl;
    }

}
