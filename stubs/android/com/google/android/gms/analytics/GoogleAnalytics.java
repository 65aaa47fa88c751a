/*
 * A stand-in for com.google.android.gms.analytics.GoogleAnalytics, written for this project: the
 * analytics library is not available here. It only hands out Trackers that log their hits.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /**
     * Unlike the library, context is unused.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
