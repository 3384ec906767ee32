/*
 * Launcher screen that waits SPLASH_TIMEOUT milliseconds on the main looper, then starts
 * WebActivity with the push_data extra copied over and finishes itself.
 */
package com.syrorex.webapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syrorex.webapp.system.resource.SwingVariable;

/**
 * Launcher: opens WebActivity after SPLASH_TIMEOUT
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // With no push, the extra is stored as null and WebActivity reads it back as null.
            Intent intent = new Intent(Splash.this, WebActivity.class);
            // Hand on the push that opened the app
            intent.putExtra("push_data", getIntent().getStringExtra("push_data"));
            startActivity(intent);
            // Finishing removes Splash from the back stack, so Back from WebActivity does not
            // return to it.
            finish();
        }, SwingVariable.SPLASH_TIMEOUT);
    }
}
