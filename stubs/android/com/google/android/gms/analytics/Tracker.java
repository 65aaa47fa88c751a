/*
 * A stand-in for com.google.android.gms.analytics.Tracker, written for this project: send() only
 * writes the hit to the log; nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Analytics";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, "hit " + trackingId + " " + params);
    }
}
