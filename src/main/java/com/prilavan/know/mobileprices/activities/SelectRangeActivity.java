/*
 * Lists price bands for the user to choose from and opens MainRecyclerViewActivity with a matching
 * filter string in the "range" extra. onCreate replaces the static priceRanges labels with
 * localized resource strings, and CustomAdapter draws one row per entry of that array, so both the
 * row count and the tapped position follow it. onItemClick maps the tapped position to a fixed key
 * that does not depend on the label text, and it treats the last position as all ranges.
 */
package com.prilavan.know.mobileprices.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavan.know.mobileprices.R;

public class SelectRangeActivity extends Activity implements AdapterView.OnItemClickListener {
    ListView listView;
    /**
     * Public and static, so the array is shared; onCreate overwrites these English defaults, and
     * both the adapter and the click handler index into the array, so it must keep the same length
     * and order as the keys in the switch below.
     */
    public static String[] priceRanges = {"Below 5,000", "From 5,000 to 10,000", "From 10,000 to 20,000",
            "From 20,000 to 30,000", "From 30,000 to 40,000", "From 40,000 to 50,000", "Above 50,000", "All ranges"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setting the layout
        setContentView(R.layout.activity_select_range);
        // These eight resource strings follow the same order as the keys in onItemClick, so
        // reordering them here without changing the switch would send the wrong filter.
        priceRanges = new String[]{getResources().getString(R.string.upto_5000), getResources().getString(R.string.From_5000_to_10000_Range),
                getResources().getString(R.string.From_10000_to_20000_Range), getResources().getString(R.string.From_20000_to_30000_Range),
                getResources().getString(R.string.From_30000_to_40000_Range), getResources().getString(R.string.From_40000_to_50000_Range),
                getResources().getString(R.string.Above_50000_Range), getResources().getString(R.string.All_Range_mobiles)};

        //setting up the listview
        listView = findViewById(R.id.listView);
        listView.setAdapter(new CustomAdapter());
        listView.setSelector(R.drawable.list_selector);
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) action simply closes this screen and returns to whatever launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only getCount and getView matter to the ListView here; getItem returns null and getItemId
     * returns 0 because the click handler relies on the position alone.
     */
    class CustomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return priceRanges.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, which is enough
            // for the eight fixed rows.
            View view = getLayoutInflater().inflate(R.layout.mobiles_list_range_sub_layout, null);
            TextView textView = view.findViewById(R.id.textView1);
            textView.setText(priceRanges[position]);
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String range = null;
        // The last row skips the switch, so range stays null and the started screen gets a null
        // "range" extra.
        if (position == priceRanges.length - 1) {
            Log.d(getLocalClassName(), " all Ranges Selected");
        } else {
            // With eight labels the check above catches position 7, so the switch handles
            // positions 0 to 6.
            switch (position) {
                case 0:
                    Log.d(getLocalClassName(), "below 5000 Selected");
                    // These strings are the filter keys passed on, separate from the displayed
                    // labels; for example, position 1 sends "5000-10,000".
                    range = "Below 5000";
                    break;
                case 1:
                    Log.d(getLocalClassName(), " 5000 to 10000 Range Selected");
                    range = "5000-10,000";
                    break;
                case 2:
                    Log.d(getLocalClassName(), " 10000 to 20000 Range Selected");
                    range = "10,000-20,000";
                    break;
                case 3:
                    Log.d(getLocalClassName(), "20000 to 30000 Range Selected");
                    range = "20,000-30,000";
                    break;
                case 4:
                    Log.d(getLocalClassName(), "30000 to40000 Range Selected");
                    range = "30,000-40,000";
                    break;
                case 5:
                    Log.d(getLocalClassName(), "40000 to50000 Range Selected");
                    range = "40,000-50,000";
                    break;
                case 6:
                    Log.d(getLocalClassName(), " above 50000 Range Selected");
                    range = "Above 50,000";
                    break;
                case 7:
                    range = "All";
                    break;
            }
        }
        // For example, tapping the fourth row (position 3) sends "20,000-30,000"; the extra is put
        // even when range is null.
        Intent i = new Intent(this, MainRecyclerViewActivity.class);
        i.putExtra("range", range);
        startActivity(i);

    }
}
