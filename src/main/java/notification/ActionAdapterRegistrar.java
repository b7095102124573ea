/*
 * Configures a Moshi.Builder so that notification actions and messages can be read from JSON. The
 * shared INSTANCE is a one-argument Kotlin function. Given a builder, it adds a polymorphic
 * factory for NotificationAction whose subtype is chosen by the "action_type" label, then adds a
 * factory for the message and button types, and returns Unit. Each label is one letter tied to an
 * action class and its adapter provider. The factory's fallback provider and fallback value are
 * set before the factory is added.
 */
package notification;

import actionjson.AppActionProvider;
import actionjson.CafeBazaarRateActionProvider;
import actionjson.DialogActionProvider;
import actionjson.DismissActionProvider;
import actionjson.DownloadAndWebViewActionProvider;
import actionjson.DownloadAppActionProvider;
import actionjson.FallbackAdapterProvider;
import actionjson.IntentActionProvider;
import actions.NotificationAction;
import actionjson.UrlActionProvider;
import actionjson.UserActivityActionProvider;
import actionjson.WebViewActionProvider;
import co.brimevio.plus.notification.actions.AppAction;
import co.brimevio.plus.notification.actions.CafeBazaarRateAction;
import co.brimevio.plus.notification.actions.DialogAction;
import co.brimevio.plus.notification.actions.DismissAction;
import co.brimevio.plus.notification.actions.DownloadAndWebViewAction;
import co.brimevio.plus.notification.actions.DownloadAppAction;
import co.brimevio.plus.notification.actions.FallbackAction;
import co.brimevio.plus.notification.actions.IntentAction;
import co.brimevio.plus.notification.actions.UrlAction;
import co.brimevio.plus.notification.actions.UserActivityAction;
import co.brimevio.plus.notification.actions.WebViewAction;
import co.brimevio.plus.utils.moshi.RuntimeJsonAdapterFactory;

import com.squareup.moshi.Moshi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActionAdapterRegistrar extends Lambda implements Function1 {
    public static final ActionAdapterRegistrar INSTANCE = new ActionAdapterRegistrar();

    @Override // ne.l_2
    public Object invoke(Object obj) {
        // The argument is cast without a type check, so callers must pass a Moshi.Builder; a null
        // builder fails the check below.
        Moshi.Builder builder = (Moshi.Builder) obj;
        Intrinsics.checkNotNullParameter(builder, "it");
        // The labels registered below are all distinct single letters, so a new action type needs
        // its own unused letter together with its class and provider.
        RuntimeJsonAdapterFactory factory = new RuntimeJsonAdapterFactory<>(NotificationAction.class, "action_type");
        factory.registerSubtype("D", DismissAction.class, DismissActionProvider.INSTANCE);
        factory.registerSubtype("A", AppAction.class, AppActionProvider.INSTANCE);
        factory.registerSubtype("U", UrlAction.class, UrlActionProvider.INSTANCE);
        factory.registerSubtype("I", IntentAction.class, IntentActionProvider.INSTANCE);
        factory.registerSubtype("C", CafeBazaarRateAction.class, CafeBazaarRateActionProvider.INSTANCE);
        factory.registerSubtype("G", DialogAction.class, DialogActionProvider.INSTANCE);
        factory.registerSubtype("L", DownloadAppAction.class, DownloadAppActionProvider.INSTANCE);
        factory.registerSubtype("W", WebViewAction.class, WebViewActionProvider.INSTANCE);
        factory.registerSubtype("O", DownloadAndWebViewAction.class, DownloadAndWebViewActionProvider.INSTANCE);
        factory.registerSubtype("T", UserActivityAction.class, UserActivityActionProvider.INSTANCE);
        factory.fallbackAdapterProvider = FallbackAdapterProvider.INSTANCE;
        // A fresh FallbackAction instance is stored as the factory's fallback value, next to the
        // fallback provider set just above.
        factory.fallbackValue = new FallbackAction();
        // Moshi consults factories in the order they were added, so this action factory is asked
        // before NotificationJsonFactory.
        builder.add(factory);
        builder.add(NotificationJsonFactory.INSTANCE);
        return Unit.INSTANCE;
    }

    public ActionAdapterRegistrar() {
        super(1);
    }
}
