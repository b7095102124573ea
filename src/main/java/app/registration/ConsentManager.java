/*
 * Holds the user-consent and app-list-consent flags as BehaviorSubjects seeded from
 * BrimevioConfig, so each observer gets the current value at once and then every change. Each
 * setter pushes to its subject before it writes the config.
 */
package app.registration;

import io.reactivex.subjects.BehaviorSubject;
import consent.HexUtils;
import debug.BrimevioConfig;
import io.reactivex.Completable;
import scheduling.Schedulers;
import io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable;

public final class ConsentManager {

    public final BrimevioConfig config;

    public final BehaviorSubject<Boolean> userConsent;
    public final BehaviorSubject<Boolean> appListConsent;

    public ConsentManager(BrimevioConfig brimevioConfig) {
        this.config = brimevioConfig;

        Boolean userConsentValue = HexUtils.readUserConsent(brimevioConfig);
        // A null stored value counts as consent given, so user consent starts as true.
        userConsent = BehaviorSubject.createDefault(userConsentValue != null ? userConsentValue : true);

        appListConsent = BehaviorSubject.createDefault(brimevioConfig.getBoolean("app_list_collection_consent_provided", false));
    }

    public final void setUserConsent(boolean value) {
        userConsent.onNext(value);
        config.setBoolean("user_consent_provided", value);
    }

    public final void setAppListConsent(boolean value) {
        appListConsent.onNext(value);
        config.setString("app_list_collection_consent_provided", String.valueOf(value));
    }

    /**
     * Completes once the user consent has been given.
     */
    public final Completable observeAppListConsent() {
        // BehaviorSubject replays its latest value, so this completes right after subscription
        // when consent is already true. Otherwise it waits on the io scheduler for the first true
        // and stays pending while the value is false.
        return new ObservableIgnoreElementsCompletable<>(userConsent.observeOn(Schedulers.io)
                .distinctUntilChanged()
                .filter(TrueValueFilter.instance)
                .take(1L));
    }

}
