/*
 * A Consumer bound to a tag map. In mode 0 it logs the tags being subscribed and ignores its
 * argument; in any other mode it treats the argument as the failure and logs it together with the
 * tags.
 */
package app.registration;

import kotlin.Pair;
import logging.LogHelper;
import io.reactivex.functions.Consumer;

import java.util.Map;

public final class TagSubscriptionCallback<T> implements Consumer {
    // 0: subscription started, otherwise: subscription failed
    public final int type;
    public final Map tags;

    /**
     * The map comes first and the mode second, the reverse of the field order.
     */
    public TagSubscriptionCallback(Map map, int i) {
        this.type = i;
        this.tags = map;
    }

    @Override
    public final void accept(Object it) {
        switch (this.type) {
            case 0: {
                LogHelper.logger.debug("Tag", "Subscribing to tags " + this.tags);
                return;
            }
            default: {
                // An argument that is not a Throwable throws ClassCastException here.
                Throwable error = (Throwable) it;
                LogHelper.logger.errorWithThrowable("Tag", "Subscribing to tags failed", error,
                        new Pair[]{new Pair<>("Tags", this.tags)});
                return;
            }
        }
    }
}
