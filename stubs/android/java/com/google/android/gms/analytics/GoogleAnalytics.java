/*
 * Stand-in for Google Play services' com.google.android.gms.analytics.GoogleAnalytics: the real
 * Google Play services library can't be had here. Only what ObdarioApplication calls.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out trackers; one instance per process, as the real entry point.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * A new tracker for the given tracking id.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
