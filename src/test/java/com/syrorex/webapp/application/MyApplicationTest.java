/*
 * Robolectric tests that run the app's real startup. The runner creates MyApplication from the
 * manifest, so SwingVariable and SwingSingleton are already filled when each test starts. Tests
 * drive the main looper by hand to get past the splash delay and to run posted Toasts. Results are
 * read through shadows of WebView, AlertDialog, Toast and Log. Shared state lives in statics, so
 * tests that depend on the launch activity, the device token or IS_USE_ADMOB set or restore it
 * themselves.
 */
package com.syrorex.webapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.onesignal.OSSubscriptionState;
import com.onesignal.OSSubscriptionStateChanges;
import com.syrorex.network.SwingCommonClient;
import com.syrorex.webapp.activity.Splash;
import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.admob.AdmobHandler;
import com.syrorex.webapp.system.resource.SwingSingleton;
import com.syrorex.webapp.system.resource.SwingVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/**
 * What the app does, each run through MyApplication as the manifest starts it
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private MyApplication app() {
        // Robolectric creates the application class named in the manifest, so this cast holds only
        // while that class is MyApplication.
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts Splash with the given intent, waits out SPLASH_TIMEOUT and opens the WebActivity it starts.
     */
    private WebActivity openThroughSplash(Intent intent) {
        Splash splash = Robolectric.buildActivity(Splash.class, intent).create().get();
        // Idling to one millisecond short of SPLASH_TIMEOUT proves the delayed Runnable has not
        // run yet; with a 2000 ms timeout, 1999 ms leaves Splash open and the next 1 ms finishes
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SwingVariable.SPLASH_TIMEOUT - 1));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(splash.isFinishing());
        // This is the Intent Splash passed to startActivity; building WebActivity from it carries
        // extras such as push_data across.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible, so onCreate has
        // registered the activity and handled any push before this returns.
        return Robolectric.buildActivity(WebActivity.class, next).setup().get();
    }

    @Test
    public void startLoadsSettingsAndOpensWebAppAfterSplash() {
        // With no saved login, startup yields the guest ID; the other two asserts pin the bundled
        // settings.
        assertEquals(SwingVariable.GUEST_ID, SwingSingleton.getInstance().getUserInfoModel().getUserId());
        assertEquals("M_pt_v3_webview", SwingVariable.PT_TYPE);
        assertTrue(SwingVariable.IS_HIDE_TOOLBAR);

        WebActivity web = openThroughSplash(new Intent(app(), Splash.class));
        // WebActivity passes the WebView itself to setContentView, so it is the first child of the
        // content frame.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(SwingVariable.WEBVIEW_LOAD_SRC, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith("/Vendor.App.AND.YOUR_APP_ID"));
        assertEquals(web, SwingSingleton.getInstance().getLaunchActivity());
        // No push extra was given, so no dialog may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void savedLoginComesBackOrFallsBackToGuest() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(SwingVariable.ID_PROPERTY, "kim").putString(SwingVariable.ID_DB_ID_PROPERTY, "42").commit();
        SwingVariable.resetDataByUserData(app());
        assertEquals("kim", SwingSingleton.getInstance().getUserInfoModel().getUserId());
        assertEquals("42", SwingSingleton.getInstance().getUserInfoModel().getUserDbId());

        // An empty ID counts as no login: the user falls back to GUEST_ID and the DB ID is null,
        // even though "42" is still stored.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(SwingVariable.ID_PROPERTY, "").commit();
        SwingVariable.resetDataByUserData(app());
        assertEquals(SwingVariable.GUEST_ID, SwingSingleton.getInstance().getUserInfoModel().getUserId());
        assertNull(SwingSingleton.getInstance().getUserInfoModel().getUserDbId());
    }

    @Test
    public void pushSwitchIsSavedAndSurvivesReset() {
        SwingVariable.disablePush(app());
        // The switch is saved as "disabled" under Notification_switch_data, which is how the flag
        // survives the reset below.
        assertEquals("disabled", PreferenceManager.getDefaultSharedPreferences(app()).getString("Notification_switch_data", null));
        assertFalse(SwingVariable.IS_NOTIFICATION_SETTING);
        SwingVariable.resetDataByUserData(app());
        assertFalse(SwingVariable.IS_NOTIFICATION_SETTING);

        SwingVariable.enablePush(app());
        SwingVariable.resetDataByUserData(app());
        assertTrue(SwingVariable.IS_NOTIFICATION_SETTING);
    }

    @Test
    public void serverUrls() {
        assertEquals("https://webapp.example/a/b", SwingVariable.getServerHttpUrl("a/b"));
        // A leading slash is dropped, so both path forms give a single slash after the host.
        assertEquals("https://webapp.example/a/b", SwingVariable.getServerHttpUrl("/a/b"));
        // API calls sit under a fixed versioned path on the builder host, while context pages sit
        // at its root.
        assertEquals("https://www.builder.example/v2_2015_11_21/updateDeviceToken", SwingVariable.getSwingAPIServerHttpUrl("updateDeviceToken"));
        assertEquals("https://www.builder.example/index", SwingVariable.getSwingContextServerHttpUrl("index"));
        assertEquals("/Vendor.App.AND.YOUR_APP_ID", SwingVariable.getUserAgent());
    }

    @Test
    public void openedPushIsHandedOnAndShownInADialog() {
        Intent intent = new Intent(app(), Splash.class);
        // title and body become the dialog text; url is copied into the map but the dialog does
        // not use it.
        intent.putExtra("push_data", "{\"title\":\"Sale\",\"body\":\"Half price today\",\"url\":\"/sale\"}");
        openThroughSplash(intent);

        // A dialog appears because WebActivity registered before handling the push, and
        // IS_NOTIFICATION_SHOW_DIALOG_FOR_MSG is true in this build.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sale", shadowOf(dialog).getTitle().toString());
        assertEquals("Half price today", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void pushWithoutRunningWebActivityIsAToast() {
        // Clearing the slot forces the Toast branch whatever an earlier test left registered.
        SwingSingleton.getInstance().setLaunchActivity(null);
        HashMap<String, Object> push = new HashMap<>();
        push.put("body", "Half price today");
        SwingCommonClient.runPushNotification(push, app());
        // The Toast is posted to the main looper, so it exists only after idle runs the queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Half price today", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private OSSubscriptionState state(boolean subscribed, String userId) {
        // Only these two getters are stubbed; any other call returns Mockito defaults such as
        // false or null.
        OSSubscriptionState state = mock(OSSubscriptionState.class);
        when(state.isSubscribed()).thenReturn(subscribed);
        when(state.getUserId()).thenReturn(userId);
        return state;
    }

    @Test
    public void newSubscriptionStoresItsId() {
        SwingSingleton.getInstance().setDeviceToken(null);
        // A change from unsubscribed to subscribed with "player-1" stores that ID.
        app().onOSSubscriptionChanged(new OSSubscriptionStateChanges(state(false, null), state(true, "player-1")));
        assertEquals("player-1", SwingSingleton.getInstance().getDeviceToken());

        // The state was already subscribed before, so "player-2" is ignored and "player-1" stays.
        app().onOSSubscriptionChanged(new OSSubscriptionStateChanges(state(true, "player-1"), state(true, "player-2")));
        assertEquals("player-1", SwingSingleton.getInstance().getDeviceToken());
    }

    @Test
    public void admobStartsWhenUsed() {
        // The flag is static, so finally restores it to keep other tests off the AdMob path;
        // onCreate runs a second time here with the flag on.
        SwingVariable.IS_USE_ADMOB = true;
        try {
            app().onCreate();
        } finally {
            SwingVariable.IS_USE_ADMOB = false;
        }
        assertTrue(SwingSingleton.getInstance().getAdmobInterface() instanceof AdmobHandler);
        // MobileAds logs under this tag, so an entry proves AdmobHandler.initialize ran.
        assertFalse(ShadowLog.getLogsForTag("MobileAds").isEmpty());
    }
}
