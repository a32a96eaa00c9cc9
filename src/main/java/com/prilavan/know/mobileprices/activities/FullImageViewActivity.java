/*
 * Rebuilds a phone picture from Base64 intent text and shows it in one ImageView, decoding it once
 * in onCreate after the layout is in place.
 */
package com.prilavan.know.mobileprices.activities;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;

import com.prilavan.know.mobileprices.R;

/**
 * Shows the phone image handed on by MobilesDetailesFragment as Base64 text in the "img" extra.
 */
public class FullImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById below finds no full_image_view.
        setContentView(R.layout.activity_full_image_view);
        // The bytes are the image file itself, so BitmapFactory can read them without a file or
        // stream.
        byte[] imageBytes = Base64.decode(getIntent().getStringExtra("img"), Base64.DEFAULT);
        ImageView imageView = findViewById(R.id.full_image_view);
        // decodeByteArray returns null for bytes that are no image, which leaves the view blank.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
    }
}
