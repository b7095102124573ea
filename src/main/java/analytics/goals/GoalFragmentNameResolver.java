/*
 * Resolves a goal's fragment name for the running app. The constructor reads a number once from
 * PackageInfoProvider.getVersionCode(null), and getFragmentName uses it as a long key on the
 * GoalMessageFragmentInfo it is given.
 */
package analytics.goals;

import app.data.PackageInfoProvider;
import co.brimevio.plus.analytics.goal.GoalMessageFragmentInfo;
import kotlin.jvm.internal.Intrinsics;

public final class GoalFragmentNameResolver {
    /**
     * Fixed at construction; if getVersionCode returned null, getFragmentName returns null for
     * every input.
     */
    public final Long applicationInfoId;

    public GoalFragmentNameResolver(PackageInfoProvider packageInfoProvider) {
        Intrinsics.checkNotNullParameter(packageInfoProvider, "applicationInfoHelper");
        this.applicationInfoId = packageInfoProvider.getVersionCode(null);
    }

    // Looks up the fragment name stored for this application's id; null when the id is unknown
    public final String getFragmentName(GoalMessageFragmentInfo info) {
        Number applicationInfoId = this.applicationInfoId;
        String name;
        if (applicationInfoId != null) {
            long longValue = applicationInfoId.longValue();
            name = info.b.get(longValue);
        } else {
            name = null;
        }
        return name;
    }
}
