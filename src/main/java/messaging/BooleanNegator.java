package messaging;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class BooleanNegator<T, R> implements Function {

    public static final BooleanNegator INSTANCE = new BooleanNegator();

    /**
     * Inverts a Boolean; null is rejected instead of being treated as false.
     */
    @Override
    public Object apply(Object o) {
        Boolean yes = (Boolean) o;
        Intrinsics.checkNotNullParameter(yes, "yes");
        return !yes;
    }
}
