/*
 * Starts the Mobile Ads SDK; the test shows MyApplication stores this class in SwingSingleton when
 * IS_USE_ADMOB is true.
 */
package com.syrorex.webapp.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * AdMob module: starts the Mobile Ads SDK
 */
public class AdmobHandler implements AdmobInterface {

    @Override
    public void initialize(Context context) {
        MobileAds.initialize(context);
    }
}
