package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zaltenia.application.G;

/**
 * Reports what the app shows to the app's Firebase Analytics.
 */
public final class AnalyticsTracker {

    /**
     * A post shown: its id, its type and whether it came from the server (true) or the bookmarks
     * kept offline (false).
     */
    public static void trackPostView(String id, String type, boolean online) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        bundle.putBoolean("online", online);
        G.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }
}
