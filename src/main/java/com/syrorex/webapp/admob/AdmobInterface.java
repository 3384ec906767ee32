/*
 * One-call contract for the AdMob module, implemented by AdmobHandler.
 */
package com.syrorex.webapp.admob;

import android.content.Context;

/**
 * AdMob module, loaded by name at startup so that it stays optional
 */
public interface AdmobInterface {
    void initialize(Context context);
}
