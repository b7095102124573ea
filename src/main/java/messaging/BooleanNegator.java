package messaging;

import functions.Mapper;

public final class BooleanNegator<T, R> implements Mapper {

    public static final BooleanNegator INSTANCE = new BooleanNegator();

    /**
     * Inverts a Boolean; null is rejected instead of being treated as false.
     */
    @Override
    public Object apply(Object o) {
        Boolean yes = (Boolean) o;
        checks.NullChecks.checkParameter(yes, "yes");
        return !yes;
    }
}
