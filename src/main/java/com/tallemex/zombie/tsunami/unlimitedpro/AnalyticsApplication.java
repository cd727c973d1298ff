/*
 * Creates one analytics tracker when the process starts and offers helpers that put the package
 * name in front of every event category and screen name. ContentActivity hands this instance to
 * WebApp, which forwards page events here.
 */
package com.tallemex.zombie.tsunami.unlimitedpro;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * This is a subclass of {@link Application} used to provide shared objects for this app, such as
 * the {@link Tracker}.
 */
public class AnalyticsApplication extends Application {
    /**
     * Built in onCreate from the tracking id string resource, so the send helpers assume onCreate
     * has already run.
     */
    private Tracker mTracker;

    public AnalyticsApplication() {
        super();
    }

    @Override
    public void onCreate(){
        super.onCreate();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

        mTracker = analytics.newTracker(getString(R.string.google_analytic));
        // Records an initial screen view under the bare package name.
        sendScreen("");
    }

    @Override
    public void onTerminate() {
            // Shows a StartApp ad, then sends one more screen view with the screen name cleared.
            StartAppAd.showAd(getApplicationContext());
            mTracker.setScreenName(null);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onTerminate();
    }

    public void sendEvent(String cat,String act){
        // Sends the event with an empty label.
        sendEvent(cat, act,"");
    }

    public void sendEvent(String cat,String act,String label){
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(getPackageName() + " - " + cat)
                .setAction(act)
                .setLabel(label)
                .build());
    }

    public void sendScreen(String s){
        // Adds a dot and the name only when a name is given: "menu" yields the package name
        // followed by ".menu", while "" leaves just the package name.
        String ss = (!s.isEmpty()) ? "."+s: "";
        mTracker.setScreenName(getPackageName() + ss);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
