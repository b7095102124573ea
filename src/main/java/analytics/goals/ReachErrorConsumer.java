/*
 * Logs a goal-processing failure for one fragment through LogHelper.logger under the tag "Goal".
 * It attaches the fragment's details plus any extra pairs carried by an AnalyticsException, and
 * the kind chooses which of three fixed messages names the failing step.
 */
package analytics.goals;

import co.brimevio.plus.analytics.AnalyticsException;

import app.session.SessionFragmentInfo;
import kotlin.Pair;
import logging.LogHelper;
import logging.Logger2;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;

public final class ReachErrorConsumer<T> implements Consumer<Throwable> {
    public final int kind;
    public final SessionFragmentInfo fragmentInfo;

    public ReachErrorConsumer(SessionFragmentInfo sessionFragmentInfo, int kind) {
        this.kind = kind;
        this.fragmentInfo = sessionFragmentInfo;
    }

    @Override
    public void accept(Throwable th) {
        Logger2 logger2 = LogHelper.logger;
        SessionFragmentInfo sessionFragmentInfo = this.fragmentInfo;
        // Starts with three fragment pairs: "Fragment Name" takes type, "Fragment Id" takes name
        // and "Activity Name" takes source. The capacity of 4 is only an initial size.
        ArrayList arrayList = new ArrayList(4);
        arrayList.add(new Pair("Fragment Name", sessionFragmentInfo.type));
        arrayList.add(new Pair("Fragment Id", sessionFragmentInfo.name));
        arrayList.add(new Pair("Activity Name", sessionFragmentInfo.source));
        // Other throwables, and a null one, add no extra pairs. An AnalyticsException whose data
        // is null is treated like an empty array.
        AnalyticsException analyticsException = (AnalyticsException) (th instanceof AnalyticsException ? th : null);
        Pair[] headerPairArr = new Pair[0];
        if (analyticsException != null) {
            Pair[] headerPairArr2 = analyticsException.data;
            if (headerPairArr2 == null) {
                headerPairArr2 = new Pair[0];
            }
            headerPairArr = headerPairArr2;
        }
        // Extra pairs go after the three fragment pairs in their original order, so an
        // AnalyticsException with two pairs yields five.
        if (headerPairArr.length > 0) {
            arrayList.ensureCapacity(arrayList.size() + headerPairArr.length);
            Collections.addAll(arrayList, headerPairArr);
        }
        String message;
        switch (this.kind) {
            case 0:
                message = "Error updating fragment viewGoals and goal buttons on start of a fragment";
                break;
            case 1:
                message = "Error handling fragmentReachGoals on start of a new fragment";
                break;
            // Any kind other than 0 or 1 uses the fragment-pause message.
            default:
                message = "Error updating fragment viewGoals on fragment pause";
                break;
        }
        logger2.errorWithThrowable("Goal", message, th, (Pair[]) arrayList.toArray(new Pair[arrayList.size()]));
    }
}
