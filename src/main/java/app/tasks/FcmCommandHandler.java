/*
 * Routes debug command ids to FCM diagnostics that write to the shared logger. handle matches the
 * id, starts the work and returns at once, while the asynchronous cases log later from RxJava or
 * Play services callbacks. The stored and fetched token and the instance id come from the token
 * store, the sender id from the manifest, and the messaging instance from the service manager.
 */
package app.tasks;

import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlin.Unit;
import scheduling.Schedulers;
import app.rx.logging.RxLoggingKt;
import debug.CommandHandler;
import debug.Params;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import co.brimevio.plus.fcm.FirebaseNotInitializedException;
import logging.LogHelper;
import logging.Logger2;
import io.reactivex.Single;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

/**
 * Handles debug commands for fcm
 */
public final class FcmCommandHandler implements CommandHandler {
    public final FcmManifest manifest;
    public final FcmServiceManager serviceManager;
    public final FcmTokenStore tokenStore;

    /**
     * All three dependencies must be non-null; checkNotNullParameter throws before any field is
     * set.
     */
    public FcmCommandHandler(FcmManifest fcmManifest,
                             FcmServiceManager fcmServiceManager,
                             FcmTokenStore fcmTokenStore) {
        Intrinsics.checkNotNullParameter(fcmManifest, "fcmManifest");
        Intrinsics.checkNotNullParameter(fcmServiceManager, "fcmServiceManager");
        Intrinsics.checkNotNullParameter(fcmTokenStore, "fcmTokenStore");
        manifest = fcmManifest;
        serviceManager = fcmServiceManager;
        tokenStore = fcmTokenStore;
    }

    /**
     * Returns true when the id names one of the four commands, whether or not the work it starts
     * later succeeds.
     */
    @Override
    public boolean handle(String commandId, Params params) throws FirebaseNotInitializedException {
        Intrinsics.checkNotNullParameter(commandId, "commandId");
        // The switch narrows by hash code and each case then checks equals, since different
        // strings can share a hash; a miss in either step falls through to return false.
        switch (commandId.hashCode()) {
            case 1250427196:
                if (commandId.equals("fcm_token_value")) {
                    Logger2 logger = LogHelper.logger;
                    String asExceptionHandled = tokenStore.getToken();
                    logger.debug("FCM", "FCM token", new Pair("Token", asExceptionHandled));
                    return true;
                }
                break;
            case 342039509:
                if (commandId.equals("log_fcm")) {
                    // Failed fetches become empty strings, so an error in one lookup does not stop
                    // the zip and the details are still logged.
                    Single<String> tokenTask = tokenStore.fetchToken().onErrorReturnItem("");
                    Single instanceIdTask = tokenStore.fetchInstanceId().onErrorReturnItem("");
                    DebugPayloadMapper payloadMapper = DebugPayloadMapper.instance;
                    // Zip waits for both results and passes them as an array in list order, so the
                    // mapper sees the token at index 0 and the instance id at index 1.
                    Single payloadTask = Single.zip((List) CollectionsKt.listOf(new Single[]{tokenTask, instanceIdTask}), payloadMapper);

                    Schedulers scheduler = Schedulers.INSTANCE;

                    final class FcmDetailsCallback extends Lambda implements Function1 {
                        @Override
                        public Object invoke(Object o) {
                            Map map = (Map) o;
                            // A null sender id is logged as an empty string.
                            String format = !(manifest.senderId == null) ? manifest.senderId : "";

                            Logger2 logger = LogHelper.logger;
                            Pair[] headers = new Pair[3];
                            headers[0] = new Pair("Sender Id", format);
                            Object token = map.get("token");
                            headers[1] = new Pair("Fcm Token", token);
                            Object instanceId = map.get("instance_id");
                            headers[2] = new Pair("Instance id", instanceId);
                            logger.debug("Debug", "Fcm details", headers);
                            return Unit.INSTANCE;
                        }

                        public FcmDetailsCallback() {
                            super(1);
                        }
                    }

                    // The fetches run on the background scheduler and the callback on the core
                    // scheduler; handle returns before anything is logged.
                    RxLoggingKt.subscribeWithLogging(payloadTask.subscribeOn(Schedulers.backgroundScheduler).observeOn(Schedulers.coreScheduler), new String[0], new FcmDetailsCallback());
                    return true;
                }
                break;
            case 1235777157:
                if (commandId.equals("fcm_token_fetch")) {
                    Single<String> tokenTask2 = tokenStore.fetchToken().onErrorReturnItem("");
                    Schedulers scheduler2 = Schedulers.INSTANCE;
                    final class TokenFetchedCallback extends Lambda implements Function1 {

                        @Override
                        public Object invoke(Object o) {
                            // The emitted value is not used; the log shows whatever
                            // tokenStore.getToken returns once the fetch completes.
                            String asExceptionHandled = (String) o;
                            Logger2 logger = LogHelper.logger;
                            String tokenString = tokenStore.getToken();
                            logger.debug("FCM", "FCM token fetched", new Pair("Token", tokenString));
                            return Unit.INSTANCE;
                        }

                        public TokenFetchedCallback() {
                            super(1);
                        }
                    }

                    // No observeOn is applied, so the callback runs on whichever thread the fetch
                    // emits from.
                    Single s = tokenTask2.subscribeOn(Schedulers.coreScheduler);
                    RxLoggingKt.subscribeWithLogging(s, new String[0], new TokenFetchedCallback());
                    return true;
                }
                break;
            case -710601193:
                if (commandId.equals("revoke_fcm")) {
                    // Read before deleteToken so the log shows the token the command started with.
                    final String previousToken = tokenStore.getToken();
                    FirebaseMessaging messaging = serviceManager.getFirebaseMessaging();
                    // With no messaging instance or no task, nothing is deleted or logged, yet the
                    // command still counts as handled.
                    if (messaging != null) {
                        Task task = messaging.deleteToken();
                        if (task != null) {
                            task.addOnSuccessListener(new OnSuccessListener() {
                                @Override
                                public void onSuccess(Object autoGenerated) {
                                    Void result = (Void) autoGenerated;
                                    String fcmSenderId = manifest.senderId;
                                    Logger2 logger = LogHelper.logger;
                                    logger.debug("Debug", "Fcm token revoked", new Pair("Sender Id", !(fcmSenderId == null) ? fcmSenderId : ""),
                                            new Pair("Previous Token", previousToken));
                                }
                            });
                        }
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
