package com.google.android.gms.analytics;

import android.content.Context;

/** Stand-in for Google Analytics: its trackers write each hit to the log in place of the server. */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        // New each call, unlike the SDK's singleton.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
