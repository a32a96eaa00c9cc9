/*
 * Shows the splash layout, then posts one delayed runnable on the main looper that opens
 * SelectRangeActivity and closes the splash.
 */
package com.prilavan.know.mobileprices.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.prilavan.know.mobileprices.R;

/**
 * Shows the splash layout for a moment, then opens SelectRangeActivity and finishes.
 */
public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds. AppStartTest advances the looper by exactly this value, so the two
     * stay in step when it changes.
     */
    public static final int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The handler is bound to the main looper, so the runnable runs on the UI thread once the
        // delay has passed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, SelectRangeActivity.class));
                // Finishing drops the splash from the back stack, so Back from the range list does
                // not return to it.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
