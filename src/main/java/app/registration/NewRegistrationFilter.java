package app.registration;

import co.brimevio.plus.messaging.RegistrationState;

import rxfunctions.Filter;

public final class NewRegistrationFilter<T> implements Filter {
    public static final NewRegistrationFilter INSTANCE = new NewRegistrationFilter();

    @Override
    public final boolean test(Object obj) {
        RegistrationState state = (RegistrationState) obj;
        // Only NEW_REGISTRATION passes. Syncing and all other states are dropped.
        return state == RegistrationState.NEW_REGISTRATION;
    }
}
