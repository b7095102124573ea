/*
 * Serves as an RxJava error consumer that logs a failure tied to an activity. The mode chosen at
 * construction picks the log tag and message in accept, while the steps that build the pairs are
 * the same in every branch. The activity's simple class name comes first, followed by any data
 * pairs carried by an AnalyticsException. The whole list goes to LogHelper.logger.logError
 * together with the throwable.
 */
package analytics.goals;

import android.app.Activity;

import co.brimevio.plus.analytics.AnalyticsException;

import java.util.ArrayList;
import java.util.Collections;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import logging.LogHelper;
import logging.Logger2;

public final class ActivityErrorLogger<T> implements Consumer {
    /**
     * Selects the branch in accept: 0 logs under "Session" for the pause update, 1 logs under
     * "Goal" for activity start, and any other value takes the default "Session" resume branch.
     */
    public final int mode;
    public final Activity activity;

    /**
     * Every branch stores the activity the same way, so the mode only matters later in accept.
     */
    public ActivityErrorLogger(Activity activity, int i) {
        this.mode = i;
        if (i != 1) {
            if (i != 2) {
                this.activity = activity;
                return;
            }
            this.activity = activity;
            return;
        }
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        switch (this.mode) {
            case 0: {
                // The consumer expects a Throwable; any other object fails this cast with a
                // ClassCastException.
                Throwable th = (Throwable) obj;
                Logger2 logger2 = LogHelper.logger;
                ArrayList list = new ArrayList<>(2);
                list.add(new Pair("Activity Name", this.activity.getClass().getSimpleName()));
                // Only an AnalyticsException contributes extra pairs; for any other throwable the
                // cast yields null and the log carries just the activity name.
                AnalyticsException analyticsException = (AnalyticsException) (th instanceof AnalyticsException ? th : null);
                Pair[] extraData;
                // A null data array is treated like an empty one, so the merge below always has an
                // array to read; for example an AnalyticsException with pairs Id and Type yields
                // three pairs in all.
                if (analyticsException == null || (extraData = analyticsException.data) == null) {
                    extraData = new Pair[0];
                }
                if (extraData.length > 0) {
                    list.ensureCapacity(list.size() + extraData.length);
                    Collections.addAll(list, extraData);
                }
                logger2.logError("Session", "Error updating activity viewGoals on activity pause", th,
                        (Pair[]) list.toArray(new Pair[list.size()]));
                return;
            }
            case 1: {
                // Builds the pairs the same way as mode 0; only the tag and message passed to
                // logError differ.
                Throwable th = (Throwable) obj;
                Logger2 logger2 = LogHelper.logger;
                ArrayList list = new ArrayList<>(2);
                list.add(new Pair("Activity Name", this.activity.getClass().getSimpleName()));
                AnalyticsException analyticsException = (AnalyticsException) (th instanceof AnalyticsException ? th : null);
                Pair[] extraData;
                if (analyticsException == null || (extraData = analyticsException.data) == null) {
                    extraData = new Pair[0];
                }
                if (extraData.length > 0) {
                    list.ensureCapacity(list.size() + extraData.length);
                    Collections.addAll(list, extraData);
                }
                logger2.logError("Goal", "Error handling activityReachGoals on start of a new activity", th,
                        (Pair[]) list.toArray(new Pair[list.size()]));
                return;
            }
            default: {
                // Default branch for any mode other than 0 and 1, with the same pair building and
                // its own resume message.
                Throwable th = (Throwable) obj;
                Logger2 logger2 = LogHelper.logger;
                ArrayList list = new ArrayList<>(2);
                list.add(new Pair("Activity Name", this.activity.getClass().getSimpleName()));
                AnalyticsException analyticsException = (AnalyticsException) (th instanceof AnalyticsException ? th : null);
                Pair[] extraData;
                if (analyticsException == null || (extraData = analyticsException.data) == null) {
                    extraData = new Pair[0];
                }
                if (extraData.length > 0) {
                    list.ensureCapacity(list.size() + extraData.length);
                    Collections.addAll(list, extraData);
                }
                logger2.logError("Session", "Error trying to set clickListeners on goalButtons on activity resume", th,
                        (Pair[]) list.toArray(new Pair[list.size()]));
                return;
            }
        }
    }
}
