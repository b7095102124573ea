package co.brimevio.plus.analytics;

import android.content.Context;

import app.di.AppComponentImpl;
import debug.ModuleInitializer;
import io.reactivex.Completable;
import logging.LogHelper;

/**
 * The push SDK's analytics module at the SDK's start: once the messaging module has built the SDK's component, it
 * builds the analytics (AnalyticsComponent), which registers the activity and fragment lifecycle callbacks that the
 * session flow and the goals follow.
 */
public final class AnalyticsInitializer extends ModuleInitializer {

    @Override
    public void preInitialize(Context context) {
        AppComponentImpl component = AppComponentImpl.getInstance();
        if (component == null) {
            throw new IllegalStateException("The SDK's component is not built");
        }
        AnalyticsComponent.create(component);
        LogHelper.logger.debug("Analytics", "Analytics started");
    }

    @Override
    public Completable postInitialize(Context context) {
        return Completable.complete();
    }
}
