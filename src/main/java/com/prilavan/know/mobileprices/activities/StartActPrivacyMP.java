/*
 * Puts a privacy notice in front of the app on first launch. A boolean "first" in the "first"
 * preferences file, which defaults to true, decides whether onCreate forwards straight to
 * SplashActivity. The continue button sets it to false and forwards, so later launches skip this
 * screen. The privacy policy control opens an alert dialog with a WebView showing the policy page.
 */
package com.prilavan.know.mobileprices.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilavan.know.mobileprices.R;

public class StartActPrivacyMP extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_act_privacy);
        SharedPreferences pref = getSharedPreferences("first", MODE_PRIVATE);
        Boolean isFirstTime = pref.getBoolean("first", true);
        // Once continue has been pressed before, the flag is false, so this screen starts
        // SplashActivity and finishes; the rest of onCreate still runs and binds its listeners.
        if (!isFirstTime) {
            Intent i = new Intent(StartActPrivacyMP.this, SplashActivity.class);
            startActivity(i);
            finish();
        }
        findViewById(R.id.privacyPolicy).setOnClickListener(this);
        findViewById(R.id.button_continue_to_app).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_continue_to_app) {
            SharedPreferences pref = getSharedPreferences("first", MODE_PRIVATE);
            // apply writes in the background, and the stored false is what lets the check in
            // onCreate skip this screen on later launches.
            pref.edit().putBoolean("first", false).apply();
            Intent i = new Intent(StartActPrivacyMP.this, SplashActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.privacyPolicy) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            WebView myWebView = new WebView(this);
            myWebView.loadUrl("https://apps.example/2018/07/privacypolicy.html");
            // Loading the URL here and returning true keeps any followed link inside this WebView
            // instead of handing it to another app.
            myWebView.setWebViewClient(new WebViewClient()
            {
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    view.loadUrl(url);
                    return true;
                }
            });

            dialogBuilder.setView(myWebView);
            SpannableString negativeText = new SpannableString("Close");
            // The range 0 to 5 covers all five letters of "Close".
            negativeText.setSpan(new ForegroundColorSpan(Color.BLUE),0,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            dialogBuilder.setNegativeButton(negativeText.toString(), (dialog, which) -> dialog.dismiss());
            dialogBuilder.show();
        }
    }
}
