package notification;

import android.content.Context;

import app.di.AppComponentImpl;
import co.brimevio.plus.internal.CoreComponent;
import debug.ModuleInitializer;
import io.reactivex.Completable;

/**
 * The push SDK's notification module at the SDK's start (after the messaging module, whose component it builds on):
 * it adds the notification types to the SDK's Moshi and builds the module (NotificationComponent), which handles the
 * notification messages from then on.
 */
public final class NotificationInitializer extends ModuleInitializer {

    @Override
    public void preInitialize(Context context) {
        CoreComponent core = CoreComponent.get();
        AppComponentImpl messaging = AppComponentImpl.getInstance();
        if (core == null || messaging == null) {
            throw new IllegalStateException("The SDK's component is not built");
        }
        NotificationComponent.create(core, messaging);
    }

    @Override
    public Completable postInitialize(Context context) {
        return Completable.complete();
    }
}
