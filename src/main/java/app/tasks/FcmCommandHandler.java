package app.tasks;

import collections.DimensionUtil;
import core.HeaderPair;
import core.VoidResult;
import concurrency.SchedulerProvider;
import app.rx.logging.SubscribeHelper;
import debug.CommandHandler;
import debug.Params;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import co.brimevio.plus.fcm.FirebaseNotInitializedException;
import logging.LogHelper;
import logging.Logger2;
import async.TaskFactory;
import callbacks.Callback;
import functions.FunctionBase;
import checks.ParamChecks;
import operators.ZippedTask;

import java.util.Map;

/**
 * Handles debug commands for fcm
 */
public final class FcmCommandHandler implements CommandHandler {
    public final FcmManifest manifest;
    public final FcmServiceManager serviceManager;
    public final FcmTokenStore tokenStore;

    public FcmCommandHandler(FcmManifest fcmManifest,
                             FcmServiceManager fcmServiceManager,
                             FcmTokenStore fcmTokenStore) {
        ParamChecks.requireNotNull(fcmManifest, "fcmManifest");
        ParamChecks.requireNotNull(fcmServiceManager, "fcmServiceManager");
        ParamChecks.requireNotNull(fcmTokenStore, "fcmTokenStore");
        manifest = fcmManifest;
        serviceManager = fcmServiceManager;
        tokenStore = fcmTokenStore;
    }

    /**
     * Returns true once a command is recognised; the log, fetch and revoke work finishes later,
     * asynchronously.
     */
    @Override
    public boolean handle(String commandId, Params params) throws FirebaseNotInitializedException {
        ParamChecks.requireNotNull(commandId, "commandId");
        // The hash code only picks the branch; each case still confirms with equals, since
        // different strings can share a hash.
        switch (commandId.hashCode()) {
            case 1250427196:
                if (commandId.equals("fcm_token_value")) {
                    Logger2 logger = LogHelper.logger;
                    String asExceptionHandled = tokenStore.getToken();
                    logger.debug("FCM", "FCM token", new HeaderPair("Token", asExceptionHandled));
                    return true;
                }
                break;
            case 342039509:
                if (commandId.equals("log_fcm")) {
                    TaskFactory<String> tokenTask = tokenStore.fetchToken().withFallback("");
                    TaskFactory instanceIdTask = tokenStore.fetchInstanceId().withFallback("");
                    DebugPayloadMapper payloadMapper = DebugPayloadMapper.instance;
                    // Token task comes first and instance id second; DebugPayloadMapper reads
                    // index 0 as token and 1 as instance id, so this order must match.
                    TaskFactory payloadTask = new ZippedTask<>(DimensionUtil.toList(new TaskFactory[]{tokenTask, instanceIdTask}), payloadMapper);

                    SchedulerProvider scheduler = SchedulerProvider.INSTANCE;

                    final class FcmDetailsCallback extends FunctionBase implements Callback {
                        @Override
                        public Object invoke(Object o) {
                            Map map = (Map) o;
                            // A null sender id is logged as an empty string.
                            String format = !(manifest.senderId == null) ? manifest.senderId : "";

                            Logger2 logger = LogHelper.logger;
                            HeaderPair[] headers = new HeaderPair[3];
                            headers[0] = new HeaderPair("Sender Id", format);
                            Object token = map.get("token");
                            headers[1] = new HeaderPair("Fcm Token", token);
                            Object instanceId = map.get("instance_id");
                            headers[2] = new HeaderPair("Instance id", instanceId);
                            logger.debug("Debug", "Fcm details", headers);
                            return VoidResult.INSTANCE;
                        }

                        public FcmDetailsCallback() {
                            super(1);
                        }
                    }

                    // Fetching runs on the background scheduler and the logging callback is
                    // delivered on the main scheduler.
                    SubscribeHelper.subscribe(payloadTask.runOn(SchedulerProvider.backgroundScheduler).deliverOn(SchedulerProvider.mainScheduler), null, new FcmDetailsCallback(), 1);
                    return true;
                }
                break;
            case 1235777157:
                if (commandId.equals("fcm_token_fetch")) {
                    TaskFactory<String> tokenTask2 = tokenStore.fetchToken().withFallback("");
                    SchedulerProvider scheduler2 = SchedulerProvider.INSTANCE;
                    final class TokenFetchedCallback extends FunctionBase implements Callback {

                        @Override
                        public Object invoke(Object o) {
                            // The logged token is read again from the store rather than taken from
                            // the callback value.
                            String asExceptionHandled = (String) o;
                            Logger2 logger = LogHelper.logger;
                            String tokenString = tokenStore.getToken();
                            logger.debug("FCM", "FCM token fetched", new HeaderPair("Token", tokenString));
                            return VoidResult.INSTANCE;
                        }

                        public TokenFetchedCallback() {
                            super(1);
                        }
                    }

                    TaskFactory s = tokenTask2.runOn(SchedulerProvider.mainScheduler);
                    SubscribeHelper.subscribe(s, null, new TokenFetchedCallback(), 1);
                    return true;
                }
                break;
            case -710601193:
                if (commandId.equals("revoke_fcm")) {
                    // Captured before deletion so the success log can still show the old token.
                    final String previousToken = tokenStore.getToken();
                    FirebaseMessaging messaging = serviceManager.getFirebaseMessaging();
                    // If messaging or the delete task is null, nothing is deleted and nothing is
                    // logged, yet the command still counts as handled.
                    if (messaging != null) {
                        Task task = messaging.deleteToken();
                        if (task != null) {
                            task.addOnSuccessListener(new OnSuccessListener() {
                                @Override
                                public void onSuccess(Object autoGenerated) {
                                    Void result = (Void) autoGenerated;
                                    String fcmSenderId = manifest.senderId;
                                    Logger2 logger = LogHelper.logger;
                                    logger.debug("Debug", "Fcm token revoked", new HeaderPair("Sender Id", !(fcmSenderId == null) ? fcmSenderId : ""),
                                            new HeaderPair("Previous Token", previousToken));
                                }
                            });
                        }
                    }
                    return true;
                }
                break;
        }
        // Unknown ids, and ids whose hash matches a case but whose text does not, return false.
        return false;
    }
}
