/*
 * Only logs; the real SDK starts ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google's Mobile Ads SDK, an ad service that is not rebuilt here: it only logs
 * that it was initialised.
 */
public class MobileAds {

    public static void initialize(Context context) {
        Log.i("MobileAds", "Mobile Ads initialized for " + context.getPackageName());
    }
}
