/*
 * Shows the full details of one phone from the list held by MobilePricessDataApp, picked by the
 * "object" index in the fragment's arguments, and offers store links for buying it. onCreateView
 * fills every text field from that entry, decodes its Base64 image string into the ImageView, and
 * copies the three store URLs into fields. Tapping the image opens FullImageViewActivity with the
 * same Base64 string. The purchase button opens a dialog whose onClick reads those URL fields, so
 * onCreateView must have run first, and enableDisableTVs hides any store row whose URL is the
 * "empty" marker.
 */
package com.prilavan.know.mobileprices.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilavan.know.mobileprices.R;
import com.prilavan.know.mobileprices.beanclasses.MobilePriceData;
import com.prilavan.know.mobileprices.globaldata.MobilePricessDataApp;

import java.util.ArrayList;

public class MobilesDetailesFragment extends Fragment implements View.OnClickListener {

    TextView betteries;
    TextView company, model, price, row;
    int resImage;
    int position;
    public static String companies, models, prices, rows, bettery, camera, display,
            memory, os, processor, sims, sim_slot, images;
    ArrayList<MobilePriceData> mobilePriceDatas;
    TextView processors;
    Button purchaseBtn;
    public String flipKartUrl;
    public String amazonUrl;
    public String nintyOneMobilesUrl;
    TextView displays;
    TextView cameras;
    TextView oss, sim_slots, memory_details;
    TextView sim_details;
    Context context;

    ImageView imageView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an int "object" argument that is a valid index into
        // the shared list, or mobilePriceDatas.get(position) below throws
        // IndexOutOfBoundsException.
        position = getArguments().getInt("object");
        View view = inflater.inflate(R.layout.mobile_details_activity, container, false);
        company = view.findViewById(R.id.textView_company);
        model = view.findViewById(R.id.textView_model);
        price = view.findViewById(R.id.textView_price);
        row = view.findViewById(R.id.textView_row);
        betteries = view.findViewById(R.id.textView_battery);
        processors = view.findViewById(R.id.textView_processor);
        displays = view.findViewById(R.id.textView_display);
        cameras = view.findViewById(R.id.textView_camera);
        oss = view.findViewById(R.id.textView_os);
        sim_details = view.findViewById(R.id.textView_sims);
        sim_slots = view.findViewById(R.id.textView_slots);
        memory_details = view.findViewById(R.id.textView_memory);
        imageView = view.findViewById(R.id.imageView_mobile_detail_activity);
        purchaseBtn = view.findViewById(R.id.button_purchase);
        purchaseBtn.setOnClickListener(this);
        // The application object must be a MobilePricessDataApp, because the list lives there and
        // the cast fails otherwise; the entry is read from that shared list in place.
        MobilePricessDataApp appContext = (MobilePricessDataApp) getActivity().getApplicationContext();
        mobilePriceDatas = appContext.getMobilePriceDatas();
        final MobilePriceData mobilePriceData = mobilePriceDatas.get(position);
        company.setText(mobilePriceData.getCompanyName());
        model.setText(mobilePriceData.getModel());
        price.setText(mobilePriceData.getPrice());
        row.setText(mobilePriceData.getRowId());
        betteries.setText(mobilePriceData.getBatteryDetails());
        processors.setText(mobilePriceData.getProcessorDetails());
        displays.setText(mobilePriceData.getDisplayDetails());
        cameras.setText(mobilePriceData.getCameraDetails());
        oss.setText(mobilePriceData.getOsDetails());
        sim_details.setText(mobilePriceData.getNoOfSims());
        sim_slots.setText(mobilePriceData.getSimSlotDetails());
        memory_details.setText(mobilePriceData.getMemoryDetails());
        // Kept in fields because the purchase dialog built later in onClick reads these values
        // rather than the local entry.
        flipKartUrl = mobilePriceData.getFlipCartLinks();
        amazonUrl = mobilePriceData.getAmazonLinks();
        nintyOneMobilesUrl = mobilePriceData.get_91Mobiles();
        // The entry's image field holds the picture as Base64 text, so it is decoded here rather
        // than loaded from a location.
        imageView.setImageBitmap(makeStringToBitmap(mobilePriceData.getImageLinks()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent=new Intent(getActivity().getApplicationContext(),FullImageViewActivity.class);
                    // Passes the encoded string rather than the Bitmap, so the next screen has to
                    // decode it again.
                    intent.putExtra("img",mobilePriceData.getImageLinks());
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    /**
     * Decodes the Base64 text with default flags, then decodes the bytes as an image;
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null when the bytes are not a supported image, which leaves the ImageView empty.
     */
    public Bitmap makeStringToBitmap(String image) {
        byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
    }

    @Override
    public void onClick(View v) {
        // A fresh untitled dialog is built on every press of the purchase button.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.purchase_dialog);
        dialog.show();
        // These views are looked up in the dialog's content set above, not in the fragment's
        // layout.
        TextView flipCart = dialog.findViewById(R.id.textView1);
        TextView amzon = dialog.findViewById(R.id.textView2);
        TextView nintyOnemobiles = dialog.findViewById(R.id.textView3);
        LinearLayout flipart_linear = dialog.findViewById(R.id.flipkart_linear);
        LinearLayout amazon_linear = dialog.findViewById(R.id.amazon_linear);
        LinearLayout ninty_one_mobiles_linear = dialog.findViewById(R.id.ninty_one_mobiles_linear);
        // Each store row is shown or hidden according to its URL before the user can tap it; for
        // example, a second URL of "EMPTY" hides the middle row.
        enableDisableTVs(flipart_linear, flipKartUrl);
        enableDisableTVs(amazon_linear, amazonUrl);
        enableDisableTVs(ninty_one_mobiles_linear, nintyOneMobilesUrl);
        flipCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the URL to any installed app that handles the link.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(flipKartUrl));
                startActivity(i);
            }
        });
        amzon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(amazonUrl));
                startActivity(i);
            }
        });
        nintyOnemobiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(nintyOneMobilesUrl));
                startActivity(i);
            }
        });
    }

    void enableDisableTVs(LinearLayout linearLayout, String url) {
        // The comparison ignores case, so "Empty" and "EMPTY" also hide the row; url must not be
        // null, since the method is called on it.
        if (url.equalsIgnoreCase("empty")) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

}
