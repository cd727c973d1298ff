package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Stand-in for the StartApp ad SDK: no network, each call is written to the log. */
public class StartAppAd {

    public static void showSplash(Activity activity, Bundle savedInstanceState) {
        // Logs only; the SDK shows a splash.
        Log.i("StartApp", "showSplash");
    }

    public static void showAd(Context context) {
        Log.i("StartApp", "showAd");
    }
}
