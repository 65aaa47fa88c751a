package com.bratenix.warped;

import android.app.Application;

import com.bratenix.warped.utils.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Loads the fonts at start and holds the one analytics tracker.
 */
public class WarpedApplication extends Application {

    /**
     * Placeholder id: GoogleAnalyticsKey holds only screen and event names, and the analytics
     * stand-in only logs hits.
     */
    private static final String TRACKING_ID = "UA-00000000-0";

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.loadFontFiles(this);
    }

    /**
     * Creates the tracker on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
