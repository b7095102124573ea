package notification;

import android.content.Context;

import app.di.AppComponentImpl;
import co.brimevio.plus.internal.CoreComponent;
import debug.ModuleInitializer;
import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The push SDK's notification module at the SDK's start (after the messaging module, whose component it builds on):
 * it adds the notification types to the SDK's Moshi and builds the module (NotificationComponent), which handles the
 * notification messages from then on; after the start, the delayed and updated publishing (DelayedPublishing).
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

    /** Once the SDK has started, the notifications kept to be published again or later are published. */
    @Override
    public Completable postInitialize(Context context) {
        NotificationComponent component = NotificationComponent.require();
        new DelayedPublishing(component.store, component.sender)
                .start(CoreComponent.get().lifecycle.brimevioStartStream().andThen(Observable.just(true)));
        return Completable.complete();
    }
}
