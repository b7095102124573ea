/*
 * Gives each androidx BackoffPolicy a case number for switch statements. EXPONENTIAL maps to 1 and
 * LINEAR to 2, and any other ordinal stays 0.
 */
package app.registration;

import androidx.work.BackoffPolicy;

public final class BackoffPolicyMapping {
    public static final int[] $SwitchMap$androidx$work$BackoffPolicy = new int[BackoffPolicy.values().length];

    static {
        $SwitchMap$androidx$work$BackoffPolicy[BackoffPolicy.EXPONENTIAL.ordinal()] = 1;
        $SwitchMap$androidx$work$BackoffPolicy[BackoffPolicy.LINEAR.ordinal()] = 2;
    }
}
