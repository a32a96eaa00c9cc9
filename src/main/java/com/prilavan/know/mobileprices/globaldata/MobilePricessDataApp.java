/*
 * Keeps one list of MobilePriceData on the Android Application object so other code can share it;
 * the getter and setter pass the list reference without copying.
 */
package com.prilavan.know.mobileprices.globaldata;

import android.app.Application;

import com.prilavan.know.mobileprices.beanclasses.MobilePriceData;

import java.util.ArrayList;

public class MobilePricessDataApp extends Application {
    public ArrayList<MobilePriceData> getMobilePriceDatas() {
        return mobilePriceDatas;
    }

    public void setMobilePriceDatas(ArrayList<MobilePriceData> mobilePriceDatas) {
        this.mobilePriceDatas = mobilePriceDatas;
    }

    /**
     * Null until setMobilePriceDatas is first called.
     */
    private ArrayList<MobilePriceData> mobilePriceDatas;
}
