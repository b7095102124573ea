// Stands in for Google Analytics for Android (play-services-analytics: the served AAR holds no classes
// and its -impl is not served): it sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId: the tracker's XML (res/xml). */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
