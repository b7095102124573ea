/*
 * Maps each RegistrationState ordinal to a fixed case number from 1 to 5 for use in switch
 * statements, filled once in the static block. The array is sized by the enum's values, so any
 * state not assigned below keeps the default 0.
 */
package app.tasks;

import co.brimevio.plus.messaging.RegistrationState;

/**
 * Lookup table from registration state ordinals to switch case numbers.
 */
public final class RegistrationStateMap {
    public static final int[] $SwitchMap$co$brimevio$plus$messaging$a_2 = new int[RegistrationState.values().length];

    static {
        $SwitchMap$co$brimevio$plus$messaging$a_2[RegistrationState.REGISTRATION_SYNCING.ordinal()] = 1;
        $SwitchMap$co$brimevio$plus$messaging$a_2[RegistrationState.NOT_REGISTERED.ordinal()] = 2;
        $SwitchMap$co$brimevio$plus$messaging$a_2[RegistrationState.NEW_REGISTRATION.ordinal()] = 3;
        $SwitchMap$co$brimevio$plus$messaging$a_2[RegistrationState.REGISTRATION_SYNCED.ordinal()] = 4;
        $SwitchMap$co$brimevio$plus$messaging$a_2[RegistrationState.UNAVAILABLE.ordinal()] = 5;
    }
}
