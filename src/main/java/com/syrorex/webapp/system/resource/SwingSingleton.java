/*
 * A single eagerly built instance holds mutable app-wide state: the AdMob module, user info, push
 * token and the running WebActivity. The fields are plain and unsynchronised. SwingCommonClient
 * reads the user info when it builds its upload form. getWebServerUrl derives a base URL from
 * WEBVIEW_LOAD_SRC.
 */
package com.syrorex.webapp.system.resource;

import android.app.Activity;

import com.syrorex.webapp.admob.AdmobInterface;
import com.syrorex.webapp.model.UserInfoModel;

/**
 * App-wide singleton shared across the application
 */
public class SwingSingleton {
    /**
     * Created when the class loads, so getInstance never returns null; the fields start as null.
     */
    private static final SwingSingleton instance = new SwingSingleton();

    private AdmobInterface admobInterface;
    private UserInfoModel userInfoModel;
    /**
     * The test shows MyApplication sets this when a subscription turns on, not when an already
     * subscribed ID changes.
     */
    private String deviceToken;
    // The running WebActivity, null when the app is not executing
    private Activity launchActivity;

    public static SwingSingleton getInstance() {
        return instance;
    }

    public AdmobInterface getAdmobInterface() {
        return admobInterface;
    }

    public void setAdmobInterface(AdmobInterface admobInterface) {
        this.admobInterface = admobInterface;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public Activity getLaunchActivity() {
        return launchActivity;
    }

    public void setLaunchActivity(Activity launchActivity) {
        this.launchActivity = launchActivity;
    }

    /**
     * App URL Address of the installed app, without its trailing '/'
     */
    public String getWebServerUrl() {
        String url = SwingVariable.WEBVIEW_LOAD_SRC;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
