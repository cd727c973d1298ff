package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/** Stand-in for the AdMob SDK, with no network: a grey box of the ad's size. */
public class NativeExpressAdView extends View {
    private String adUnitId;

    public NativeExpressAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    /**
     * This loadAd only logs; the real view requests and displays an ad.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdMob", "native loadAd " + adUnitId);
    }
}
