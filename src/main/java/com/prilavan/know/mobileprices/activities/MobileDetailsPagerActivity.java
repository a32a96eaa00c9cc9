/*
 * Shows one swipeable page per phone in the list held by the application object, opening at the
 * position given by the "CurrentItem" intent extra. onCreate copies that list into the static
 * mobilePriceDatas before it attaches the pager adapter, because the adapter's page count and
 * titles read from it. Each page is a MobilesDetailesFragment that receives only its index.
 */
package com.prilavan.know.mobileprices.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilavan.know.mobileprices.R;
import com.prilavan.know.mobileprices.beanclasses.MobilePriceData;
import com.prilavan.know.mobileprices.globaldata.MobilePricessDataApp;

import java.util.ArrayList;

public class MobileDetailsPagerActivity extends AppCompatActivity {
    DemoCollectionPagerAdapter mDemoCollectionPagerAdapter;
    /**
     * Static so the nested static adapter can read it. It is shared by every instance and replaced
     * on each onCreate.
     */
    public static ArrayList<MobilePriceData> mobilePriceDatas;

    public static class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter {

        public DemoCollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            Fragment fragment = new MobilesDetailesFragment();
            Bundle args = new Bundle();
            // The fragment receives only its position, under the key "object", not the entry
            // itself.
            args.putInt("object", i);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mobilePriceDatas.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the phone's company name.
            return mobilePriceDatas.get(position).getCompanyName();
        }
    }

    ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobiles_details);
        mobilePriceDatas = ((MobilePricessDataApp) getApplicationContext()).getMobilePriceDatas();
        mDemoCollectionPagerAdapter = new DemoCollectionPagerAdapter(getSupportFragmentManager());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);
        Log.d("Collection demo", "onCreate: " + mViewPager.getOffscreenPageLimit());
        // Opens the first page when the extra is absent.
        int currentItem = getIntent().getIntExtra("CurrentItem",0);
        mViewPager.setCurrentItem(currentItem);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
