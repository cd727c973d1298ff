/*
 * Static ad helpers shared by the activities and WebApp: they insert native ads into a container,
 * load and show interstitials, build the exit confirmation dialog and decode the stored ad ids
 * through MCrypt. Each call that shows an interstitial also shows a StartApp ad and requests a
 * fresh interstitial for the next call.
 */
package com.tallemex.zombie.tsunami.unlimitedpro.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tallemex.zombie.tsunami.unlimitedpro.GLOBAL;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class ImageLoader {
    public static void native_add(final ViewGroup v,final int pos){
        // Posted so the ad is built after the container is laid out, which lets getAdSize read a
        // measured width.
        v.post(new Runnable() {
            public void run() {
                NativeExpressAdView nadview = new NativeExpressAdView(v.getContext());
                nadview.setAdUnitId(decrypt(GLOBAL.aNvwertyui));
                nadview.setAdSize(getAdSize(v.getContext(),v,250));
                v.addView(nadview, pos);
                nadview.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    /**
     * Returns at once while the ad loads in the background, so callers keep the object and
     * interstitial_show checks isLoaded later.
     */
    public static InterstitialAd interstitial_load(Context context){
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(decrypt(GLOBAL.aIasdfgj));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }
    public static void interstitial_show(Context context, InterstitialAd interstitialAd){
        StartAppAd.showAd(context);
        if(interstitialAd != null ) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            // Requests a new ad after every call, whether or not one was shown, so a later call
            // may have one ready.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
    public static void dialog_ads(Context context, final Activity act){
        AlertDialog.Builder builder =  new AlertDialog.Builder(context);
        // This container receives its native ad when the posted task from native_add runs.
        RelativeLayout v = new RelativeLayout(context);
        v.setPadding(5, 0, 0, 0);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        builder.setTitle("Are you sure to exit?");
        native_add(v,0);
        builder.setView(v);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which ){
                dialog.dismiss();
                act.finish();
            }
        });
        builder.setNegativeButton("No", null);
        AlertDialog alert = builder.create();
        // Not cancelable, so the dialog closes only through Yes, which finishes the activity, or
        // through No.
        alert.setCancelable(false);
        alert.show();
    }
    public static String decrypt(String s){
        return new MCrypt().decrypt(s);
    }

    /**
     * Converts the parent's inner width from pixels to dp and uses it as the ad width, with a
     * floor of 280. At density 3, 1080 px gives 360, while 600 px gives 200, which is raised to
     * 280. The height is passed through unchanged as dp.
     */
    private static AdSize getAdSize(Context context,ViewGroup parent,int height) {
        float scale = context.getResources().getDisplayMetrics().density;
        int maxWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int adWidth = (int) (maxWidth / scale);
        if (adWidth < 280) {
            adWidth = 280;
        }
        return new AdSize(adWidth, height);
    }
}
