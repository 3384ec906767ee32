/*
 * Starts process-wide services at launch and tracks which activity is visible, so that push
 * notifications can be routed. onCreate registers the activity callbacks, may load an AdMob
 * handler by reflection into SwingSingleton, and restores user settings through
 * SwingVariable.resetDataByUserData. When a OneSignal app id is set, it then wires up the
 * OneSignal handlers. The activity callbacks keep currentActivity, runningActivities and
 * isForeground up to date. The notification handlers later read these fields to choose between
 * handing a push to the running WebActivity through SwingCommonClient and launching an activity
 * with the payload as an intent extra.
 */
package com.syrorex.webapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.multidex.MultiDexApplication;

import com.onesignal.OSDeviceState;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.syrorex.network.SwingCommonClient;
import com.syrorex.utils.SwingUtils;
import com.syrorex.webapp.R;
import com.syrorex.webapp.activity.Splash;
import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.admob.AdmobInterface;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static instances that need to be initialized when the app starts and the context of the application is shared across the application.
 */
public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver, OSSubscriptionObserver, OSPermissionObserver {

    /**
     * OneSignal setup in onCreate runs only when this id is non-empty.
     */
    private static final String ONESIGNAL_APP_ID = "";

    // Added For Foreground
    private Activity currentActivity;
    private int activityReferences = 0;
    private boolean isActivityChangingConfigurations = false;
    /**
     * True while at least one activity is started; the opened-notification handler uses it to
     * choose between delivering in place and launching an activity.
     */
    private boolean isForeground = false;
    /**
     * Counts activities that are started but not yet stopped. For example, A starts (1), B starts
     * (2) and A stops (1), so the app stays in the foreground; when B stops (0) the flag is
     * cleared.
     */
    private int runningActivities = 0;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Recorded on both start and resume so the notification handlers can check whether the
        // visible activity is a WebActivity.
        currentActivity = activity;
        runningActivities++;
        if (!isForeground && runningActivities > 0) {
            isForeground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        System.out.println("onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        System.out.println("onActivityStopped");
        // Balanced by the increment in onActivityStarted; during a transition the next activity
        // starts before the previous one stops, so the count stays above zero and the foreground
        // flag is not cleared.
        runningActivities--;
        if (isForeground && runningActivities == 0) {
            isForeground = false;
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        System.out.println("onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        System.out.println("onActivityDestroyed");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Registered first so activity tracking is already running before any OneSignal handler
        // can read currentActivity or isForeground.
        registerActivityLifecycleCallbacks(this);

        //initialize Admob
        if (SwingVariable.IS_USE_ADMOB) {
            try {
                // Loaded by name so the AdMob module stays optional
                Class<?> clazz = Class.forName("com.syrorex.webapp.admob.AdmobHandler");
                // Needs a public no-argument constructor; any reflection failure is caught and
                // only logged, and the setter below is then skipped.
                Constructor<?> constructor = clazz.getConstructor();
                Object admobHandler = constructor.newInstance();
                SwingSingleton.getInstance().setAdmobInterface((AdmobInterface) admobHandler);

            } catch (Exception err) {
                err.printStackTrace();
            }

            // Ads are initialized only when the appid string resource is non-empty.
            if (this.getString(R.string.appid) != null && !"".equals(this.getString(R.string.appid))) {
                SwingSingleton.getInstance().getAdmobInterface().initialize(this);
            }
        }


        //Initialize data by User's setting
        SwingVariable.resetDataByUserData(MyApplication.this);

        if (!ONESIGNAL_APP_ID.equals("")) {
            // One Signal Addition for Push
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

            OneSignal.initWithContext(this);
            OneSignal.setAppId(ONESIGNAL_APP_ID);

            // Observe subscription and permission changes
            OneSignal.addSubscriptionObserver(this);
            OneSignal.addPermissionObserver(this);

            // Decides what happens to a notification received while the app is open. When
            // IS_SHOW_FOREGROUND is false it is shown normally; otherwise completing with null
            // suppresses it, and its data is passed straight to
            // SwingCommonClient.runPushNotification.
            OneSignal.setNotificationWillShowInForegroundHandler(new OneSignal.OSNotificationWillShowInForegroundHandler() {
                @Override
                public void notificationWillShowInForeground(OSNotificationReceivedEvent notificationReceivedEvent) {

                    OSNotification notification = notificationReceivedEvent.getNotification();

                    if (!SwingVariable.IS_SHOW_FOREGROUND){
                        notificationReceivedEvent.complete(notification);
                    } else {
                        notificationReceivedEvent.complete(null);

                        JSONObject pushObject = notification.getAdditionalData();


                        // Notification without additional data: start from an empty object
                        if(pushObject == null) {

                            pushObject = new JSONObject();
                        }

                        try {
                            // Title and body are merged into the additional-data object,
                            // overwriting any keys of the same name, so the consumer receives one
                            // flat payload.
                            pushObject.put("title", notification.getTitle());
                            pushObject.put("body", notification.getBody());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Converted to a map before dispatch; a JSONException here drops the
                            // notification after only logging it.
                            HashMap resultMap = SwingUtils.convertOnsToModel(pushObject);

                            SwingCommonClient.runPushNotification(resultMap, getBaseContext());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }
            });

            // Applies the saved preference loaded by resetDataByUserData above, which is why that
            // call has to run before this block.
            OneSignal.disablePush(!SwingVariable.IS_NOTIFICATION_SETTING);

            // Push Notification Click Listner
            OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
                @Override
                public void notificationOpened(OSNotificationOpenedResult result) {
                    // Builds the same merged payload as the foreground handler.
                    JSONObject pushObject = result.getNotification().getAdditionalData();

                    // Notification without additional data: start from an empty object
                    if(pushObject == null) {
                        pushObject = new JSONObject();
                    }

                    try {
                        pushObject.put("title", result.getNotification().getTitle());
                        pushObject.put("body", result.getNotification().getBody());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // In-place delivery needs all three conditions: the app in the foreground, a
                    // known last activity, and that activity being a WebActivity.
                    if (isForeground && currentActivity != null && currentActivity instanceof WebActivity) {

                        try {
                            HashMap resultMap = SwingUtils.convertOnsToModel(pushObject);

                            SwingCommonClient.runPushNotification(resultMap, getBaseContext());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Otherwise the payload travels as the push_data extra: WebActivity is
                        // started again if it was the last activity seen, and in every other case
                        // the app goes through Splash.
                        Intent intent = null;
                        if (currentActivity != null && currentActivity instanceof WebActivity) {
                            intent = new Intent(getApplicationContext(), WebActivity.class);

                            Log.d("Activity", "Push - Splash Activity Start");
                        } else {
                            intent = new Intent(getApplicationContext(), Splash.class);

                            Log.d("Activity", "Push - Splash Activity Start");
                        }
                        intent.putExtra("push_data", pushObject.toString());

                        // A launch activity held by the singleton starts the intent itself;
                        // without one, the application context must add FLAG_ACTIVITY_NEW_TASK to
                        // be able to start an activity.
                        if (SwingSingleton.getInstance().getLaunchActivity() != null) {
                            SwingSingleton.getInstance().getLaunchActivity().startActivity(intent);

                        } else {
                            // If the app is not currently excuting, reopen
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                    }


                }
            });

            // Reads the current OneSignal user id at startup and sends it to the server; the
            // subscription observer repeats this when the device becomes subscribed.
            OSDeviceState device = OneSignal.getDeviceState();

            String userId = device.getUserId();
            SwingSingleton.getInstance().setDeviceToken(userId);
            SwingCommonClient.updateDeviceTokenOperation(userId, getBaseContext());

        }

    }



    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // Acts only on the change from unsubscribed to subscribed, so repeated reports of an
        // already subscribed state do not resend the id.
        if (!stateChanges.getFrom().isSubscribed() &&
                stateChanges.getTo().isSubscribed()) {
            //subscribed - success

            String userId = stateChanges.getTo().getUserId();

            SwingSingleton.getInstance().setDeviceToken(userId);
            SwingCommonClient.updateDeviceTokenOperation(userId, getBaseContext());

        }

        Log.i("Debug", "onOSSubscriptionChanged: " + stateChanges);

    }

    @Override
    public void onOSPermissionChanged(OSPermissionStateChanges stateChanges) {
        Log.i("Debug", "onOSPermissionChanged: " + stateChanges);
    }
}
