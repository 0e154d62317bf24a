/*
 * Stand-in for Google Play services' com.google.android.gms.analytics.HitBuilders: the real
 * Google Play services library can't be had here. Only the builders ObdarioApplication calls.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds hits as parameter maps for Tracker.send.
 */
public class HitBuilders {
    /** Keys of a hit's parameters. */
    public static final String HIT_TYPE = "hitType";
    /**
     * The real builders key hits by Measurement Protocol names such as "&t", not these.
     */
    public static final String TRACKING_ID = "trackingId";
    public static final String SCREEN_NAME = "screenName";
    public static final String CATEGORY = "category";
    public static final String ACTION = "action";

    /**
     * A screen view; the screen name comes from the tracker when it is sent.
     */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put(HIT_TYPE, "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put(CATEGORY, category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put(ACTION, action);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
