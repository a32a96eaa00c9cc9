/*
 * Drives the first screens under Robolectric: the privacy screen, the splash and the range list.
 * The first test depends on state that persists within it: clicking continue writes false under
 * "first" in the "first" SharedPreferences file, and a second StartActPrivacyMP then reads that
 * value and forwards to the splash without a click. The second test moves the paused main looper's
 * clock instead of sleeping, so the splash's delayed runnable fires at a known point.
 */
package com.prilavan.know.mobileprices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.prilavan.know.mobileprices.activities.SelectRangeActivity;
import com.prilavan.know.mobileprices.activities.SplashActivity;
import com.prilavan.know.mobileprices.activities.StartActPrivacyMP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The privacy screen of a first start, then the splash. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsPrivacyUntilContinueThenGoesToSplash() {
        Activity privacy = Robolectric.setupActivity(StartActPrivacyMP.class);
        assertFalse(privacy.isFinishing());

        // The privacy link opens an AlertDialog whose view is a WebView. The negative button
        // dismisses it, and the looper is idled so the dismissal completes before isShowing is
        // checked.
        privacy.findViewById(R.id.privacyPolicy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        WebView webView = (WebView) shadowOf(dialog).getView();
        assertEquals("https://apps.example/2018/07/privacypolicy.html", shadowOf(webView).getLastLoadedUrl());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        privacy.findViewById(R.id.button_continue_to_app).performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first", true));
        assertEquals(SplashActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        // The preference written by the click above is still stored, so this start must forward at
        // once and finish.
        Activity secondStart = Robolectric.setupActivity(StartActPrivacyMP.class);
        assertEquals(SplashActivity.class.getName(), shadowOf(secondStart).getNextStartedActivity().getComponent().getClassName());
        assertTrue(secondStart.isFinishing());
    }

    @Test
    public void splashOpensSelectRangeAfterAMoment() {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        assertFalse(splash.isFinishing());
        // idleFor runs every message whose time has come, so advancing exactly SPLASH_TIME_OUT is
        // enough to fire the runnable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME_OUT));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectRangeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
