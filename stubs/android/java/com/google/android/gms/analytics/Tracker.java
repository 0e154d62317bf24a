/*
 * Stand-in for Google Play services' com.google.android.gms.analytics.Tracker: the real Google
 * Play services library can't be had here, so hits are kept in memory and logged instead of sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends hits built by HitBuilders; each sent hit gets the tracker's current screen name and
 * tracking id, is logged and kept in the order sent.
 */
public class Tracker {
    private static final String TAG = "Tracker";

    private final String trackingId;
    private String screenName;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * The screen name set here goes into every hit sent afterwards.
     */
    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put(HitBuilders.TRACKING_ID, trackingId);
        if (screenName != null) {
            hit.put(HitBuilders.SCREEN_NAME, screenName);
        }
        sentHits.add(hit);
        Log.i(TAG, "hit " + hit);
    }

    /**
     * A copy of the hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getSentHits() {
        // The real Tracker has no such method; hits sent here go nowhere else.
        return new ArrayList<>(sentHits);
    }
}
