package notification;

import android.content.Context;

import app.di.AppComponentImpl;
import co.brimevio.plus.internal.CoreComponent;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import co.brimevio.plus.utils.FileDownloader;
import debug.MoshiProvider;
import kotlin.Unit;
import logging.LogHelper;

/**
 * The push SDK's notification module: its objects, built once per SDK start (NotificationInitializer) over the SDK's
 * component, and the handler of the push server's notification messages that it registers with the SDK's parcel
 * handler. The app's facades (NotificationHandler, NotificationService) and the SDK's notification action service
 * reach it through {@link #getInstance}.
 */
public final class NotificationComponent {
    private static volatile NotificationComponent instance;

    public final Context context;
    public final MoshiProvider moshi;
    public final NotificationSettings settings;
    public final NotificationStore store;
    public final ErrorHandler errorHandler;
    public final FileDownloader fileDownloader;
    public final NotificationDependencies dependencies;
    public final InteractionTracker interactionTracker;
    public final NotificationSender sender;
    private final AppComponentImpl messaging;

    private NotificationComponent(CoreComponent core, AppComponentImpl messaging) {
        this.messaging = messaging;
        this.context = core.context;
        this.moshi = core.moshiProvider;
        this.settings = new NotificationSettings(context, core.store);
        this.store = new NotificationStore(core.packageInfoProvider, core.store);
        this.errorHandler = new ErrorHandler(core.config);
        this.fileDownloader = new FileDownloader(context, messaging.getHttpUtils());
        this.dependencies = new NotificationDependencies(context, settings, errorHandler, fileDownloader, core.config, moshi);
        this.interactionTracker = new InteractionTracker(messaging.sessionStore, settings, core.store, store);
        this.sender = new NotificationSender(dependencies, store, interactionTracker);
        messaging.sessionStore.onMessage(NotificationMessage.INFO, message -> {
            if (sender.shouldDisplay(message)) {
                sender.display(message);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * The module of this process's SDK component, once the SDK's start has built it (null before).
     */
    public static NotificationComponent getInstance() {
        NotificationComponent component = instance;
        return component != null && component.messaging == AppComponentImpl.getInstance() ? component : null;
    }

    /**
     * Builds the module over the SDK's component once; later calls for the same component return the same module.
     */
    static synchronized NotificationComponent create(CoreComponent core, AppComponentImpl messaging) {
        NotificationComponent component = instance;
        if (component == null || component.messaging != messaging) {
            core.moshiProvider.configure(ActionAdapterRegistrar.INSTANCE);
            component = new NotificationComponent(core, messaging);
            instance = component;
            LogHelper.logger.debug("Notification", "Notification module built");
        }
        return component;
    }

    static NotificationComponent require() {
        NotificationComponent component = getInstance();
        if (component == null) {
            throw new IllegalStateException("The push SDK has not started");
        }
        return component;
    }
}
