/*
 * Shows a list of MobilePriceData entries in a RecyclerView, either as list cards or as grid cells
 * depending on a constructor flag, and opens a detail screen when an entry is tapped.
 * onCreateViewHolder inflates one of two layouts, and the ViewHolder looks up the same four view
 * ids in whichever was inflated, so both layouts must provide them. onBindViewHolder fills those
 * views from the entry at the bound position, decoding its image text from Base64 into a bitmap.
 * The click listener reads the same list again at the tapped position and copies that entry's
 * fields into Intent extras for the detail activity.
 */
package com.prilavan.know.mobileprices.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavan.know.mobileprices.R;
import com.prilavan.know.mobileprices.activities.MainRecyclerViewActivity;
import com.prilavan.know.mobileprices.activities.MobileDetailsPagerActivity;
import com.prilavan.know.mobileprices.beanclasses.MobilePriceData;

import java.util.ArrayList;

public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ViewHolder> {

    private static final String TAG = "Adapter";
    ViewHolder viewHolder;
    View view;
    /**
     * Static, so every adapter shares the activity passed to the most recent constructor call;
     * each ViewHolder uses it as the context-menu listener and to start the detail activity.
     */
    private static Activity activity;
    private String priceRange;
    public ArrayList<MobilePriceData> mobilePriceDatas;
    /**
     * True picks the list card layout, false the grid layout; it is read each time a view holder
     * is created.
     */
    private boolean wantListOrNot;
    public static boolean updateRecord = false;
    int positionn;

    public RecyclerViewDataAdapter(Activity activity, ArrayList<MobilePriceData> mobilePriceDatas, String priceRange, boolean wantListOrNot) {
        this.activity = activity;
        this.mobilePriceDatas = mobilePriceDatas;
        this.priceRange = priceRange;
        this.wantListOrNot = wantListOrNot;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The cast requires the activity given to the constructor to be a
        // MainRecyclerViewActivity, otherwise this log line throws ClassCastException.
        Log.d("tag", "onCreateViewHolder: "+((MainRecyclerViewActivity)activity).gridtolist);
        if(wantListOrNot){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_cardview_layout, viewGroup, false);
        }else{
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_grid_recyclerview, viewGroup, false);
        }
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // Decodes a Base64-encoded image string into a bitmap
    public Bitmap makeStringToBitmap(String image){
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image, which leaves the ImageView empty.
        byte[] imageAsBytes = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final MobilePriceData mobilePriceData = mobilePriceDatas.get(position);
        Log.d(TAG, "onBindViewHolder: 1" + mobilePriceData.getPriceRange());
        Log.d(TAG, "onBindViewHolder: 2" + priceRange);

        viewHolder.company_name_info_textView.setText(mobilePriceData.getCompanyName());
        viewHolder.model_name_info_textView.setText(mobilePriceData.getModel());
        viewHolder.price_info_textView.setText(mobilePriceData.getPrice());

        viewHolder.display_pic_info_imageView.setImageBitmap(makeStringToBitmap(mobilePriceData.getImageLinks()));
        Log.d(TAG, "onBindViewHolder: ImageLink" + mobilePriceData.getImageLinks());
    }

    @Override
    public int getItemCount() {
        return mobilePriceDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView company_name_info_textView;
        TextView model_name_info_textView;
        TextView price_info_textView;
        ImageView display_pic_info_imageView;

        public ViewHolder(final View convertView) {
            super(convertView);
            company_name_info_textView = convertView.findViewById(R.id.text_companyname);
            model_name_info_textView = convertView.findViewById(R.id.text_modelname);
            price_info_textView = convertView.findViewById(R.id.text_price);
            display_pic_info_imageView = convertView.findViewById(R.id.image_device);

            // Activity implements View.OnCreateContextMenuListener, so a long press asks the
            // hosting activity to build the context menu for this row.
            convertView.setOnCreateContextMenuListener(activity);

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, which lets the framework
                    // go on to show the context menu registered above.
                    return false;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {

                    // The layout position indexes mobilePriceDatas directly and is also sent as
                    // the CurrentItem extra, so the list must match what is on screen when the row
                    // is tapped.
                    int currentPosition = getLayoutPosition();
                    Intent intent = new Intent(activity, MobileDetailsPagerActivity.class);
                    MobilePriceData mobilePriceData = mobilePriceDatas.get(currentPosition);
                    intent.putExtra("rows", mobilePriceData.getRowId());
                    intent.putExtra("name", mobilePriceData.getCompanyName());
                    intent.putExtra("model", mobilePriceData.getModel());
                    intent.putExtra("number", mobilePriceData.getPrice());
                    intent.putExtra("batteries", mobilePriceData.getBatteryDetails());
                    intent.putExtra("processors", mobilePriceData.getProcessorDetails());
                    intent.putExtra("display", mobilePriceData.getDisplayDetails());
                    intent.putExtra("camera", mobilePriceData.getCameraDetails());
                    intent.putExtra("os", mobilePriceData.getOsDetails());
                    intent.putExtra("no_sims", mobilePriceData.getNoOfSims());
                    intent.putExtra("sim_slot", mobilePriceData.getSimSlotDetails());
                    intent.putExtra("memory", mobilePriceData.getMemoryDetails());
                    intent.putExtra("CurrentItem", currentPosition);
                    activity.startActivity(intent);
                }
            });

        }

    }
}
