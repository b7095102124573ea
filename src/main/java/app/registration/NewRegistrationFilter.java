/*
 * Stateless Rx predicate that passes only RegistrationState.NEW_REGISTRATION, so
 * RegistrationEmitter's handler ignores other states such as REGISTRATION_SYNCING.
 */
package app.registration;

import co.brimevio.plus.messaging.RegistrationState;

import io.reactivex.functions.Predicate;

public final class NewRegistrationFilter<T> implements Predicate {
    public static final NewRegistrationFilter INSTANCE = new NewRegistrationFilter();

    @Override
    public final boolean test(Object obj) {
        RegistrationState state = (RegistrationState) obj;
        return state == RegistrationState.NEW_REGISTRATION;
    }
}
