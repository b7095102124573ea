package messaging;

import kotlin.jvm.internal.Intrinsics;

import co.brimevio.plus.messaging.ParcelTooBigException;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.concurrent.TimeoutException;

public final class ErrorToSendResultMapper<T, R> implements Function {

    public static final ErrorToSendResultMapper INSTANCE = new ErrorToSendResultMapper();

    /**
     * Turns a send error into a normal result so the chain keeps going. Timeouts become Pending,
     * oversized parcels become TooBig, and any other error becomes a Failure carrying its cause.
     */
    @Override
    public Object apply(Object obj) {
        Throwable ex = (Throwable) obj;
        Intrinsics.checkNotNullParameter(ex, "ex");
        Single result;
        if (ex instanceof TimeoutException) {
            UpstreamSender.SendResult.Pending state = UpstreamSender.SendResult.Pending.INSTANCE;
            result = Single.just(state);
        } else if (ex instanceof ParcelTooBigException) {
            UpstreamSender.SendResult.TooBig state = UpstreamSender.SendResult.TooBig.INSTANCE;
            result = Single.just(state);
        } else {
            UpstreamSender.SendResult.Failure failure = new UpstreamSender.SendResult.Failure(ex);
            result = Single.just(failure);
        }
        return result;
    }
}
