package app.registration;

import app.rx.logging.ValueSubject;
import consent.HexUtils;
import debug.BrimevioConfig;
import na.Completable;
import threading.Schedulers;
import xa.ObservableIgnoreElementsCompletable;

/**
 * Holds user consent and app-list consent as observable values, each seeded from stored config.
 */
public final class ConsentManager {

    public final BrimevioConfig config;

    public final ValueSubject<Boolean> userConsent;
    public final ValueSubject<Boolean> appListConsent;

    public ConsentManager(BrimevioConfig brimevioConfig) {
        this.config = brimevioConfig;

        // When no stored user consent is returned, consent defaults to true. App-list consent
        // defaults to false.
        Boolean userConsentValue = HexUtils.readUserConsent(brimevioConfig);
        userConsent = ValueSubject.createDefault(userConsentValue != null ? userConsentValue : true);

        appListConsent = ValueSubject.createDefault(brimevioConfig.getBoolean("app_list_collection_consent_provided", false));
    }

    /**
     * Observers get the new value before it is persisted under "user_consent_provided".
     */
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
        // TrueValueFilter drops every value except true.
        return new ObservableIgnoreElementsCompletable<>(userConsent.r(Schedulers.io)
                .g()
                .i(TrueValueFilter.instance)
                .w(1L));
    }

}
