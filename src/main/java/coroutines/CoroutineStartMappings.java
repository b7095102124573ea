/*
 * Holds two identical lookup tables, indexed by CoroutineStart ordinal, that turn DEFAULT, ATOMIC,
 * UNDISPATCHED and LAZY into case numbers 1 to 4. Each array is sized by values().length, so any
 * other constant reads Java's default 0. For example, a lookup for LAZY reads index LAZY.ordinal()
 * and gets 4.
 */
package coroutines;

import kotlinx.coroutines.CoroutineStart;

public final class CoroutineStartMappings {
    public static final int[] $SwitchMap$kotlinx$coroutines$CoroutineStart = new int[CoroutineStart.values().length];
    public static final int[] $SwitchMap$kotlinx$coroutines$CoroutineStart$;

    static {
        CoroutineStart startDefault = CoroutineStart.DEFAULT;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[startDefault.ordinal()] = 1;
        CoroutineStart startAtomic = CoroutineStart.ATOMIC;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[startAtomic.ordinal()] = 2;
        CoroutineStart startUndispatched = CoroutineStart.UNDISPATCHED;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[startUndispatched.ordinal()] = 3;
        CoroutineStart startLazy = CoroutineStart.LAZY;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[startLazy.ordinal()] = 4;
        // The second table is allocated and filled only after the first, reusing the same enum
        // constants and values.
        $SwitchMap$kotlinx$coroutines$CoroutineStart$ = new int[CoroutineStart.values().length];
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[startDefault.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[startAtomic.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[startUndispatched.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[startLazy.ordinal()] = 4;
    }
}
