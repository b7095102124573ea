package messaging;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;
import app.messaging.upstream.StoredUpstreamMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class StoredMessageIds<T, R> implements Function {

    public static final StoredMessageIds INSTANCE = new StoredMessageIds();

    /**
     * Unwraps each stored message to its inner message and keeps the list order. An empty input
     * gives an empty list.
     */
    @Override
    public Object apply(Object o) {
        List storedMessages = (List) o;
        Intrinsics.checkNotNullParameter(storedMessages, "storedMessages");
        Iterable source = storedMessages;
        Collection messages = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        Iterator iterator = source.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            StoredUpstreamMessage it = (StoredUpstreamMessage) next;
            Object message = it.message;
            messages.add(message);
        }
        // The result is a new list, so later changes to the input do not affect it.
        return (List) messages;
    }
}
