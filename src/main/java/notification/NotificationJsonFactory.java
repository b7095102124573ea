/*
 * Moshi adapter factory that creates adapters for NotificationButton and NotificationMessage from
 * the Moshi instance passed in. It builds a new adapter each time it is asked.
 */
package notification;

import co.brimevio.plus.notification.messages.downstream.NotificationButton;
import co.brimevio.plus.notification.messages.downstream.NotificationButtonJsonAdapter;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import co.brimevio.plus.notification.messages.downstream.NotificationMessageJsonAdapter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationJsonFactory implements JsonAdapter.Factory {
    public static final NotificationJsonFactory INSTANCE = new NotificationJsonFactory();

    @Override // com.squareup.moshi.JsonAdapter.Factory
    public final JsonAdapter<?> create(Type type, Set<? extends Annotation> set, Moshi moshi) {
        // Types are matched exactly, so subclasses and parameterized types fall through to null.
        // The annotation set is ignored.
        if (Intrinsics.areEqual(type, NotificationButton.class)) {
            Intrinsics.checkNotNullExpressionValue(moshi, "moshi");
            return new NotificationButtonJsonAdapter(moshi);
        } else if (Intrinsics.areEqual(type, NotificationMessage.class)) {
            Intrinsics.checkNotNullExpressionValue(moshi, "moshi");
            return new NotificationMessageJsonAdapter(moshi);
        } else {
            // Returning null tells Moshi that this factory does not handle the type, so Moshi
            // moves on to the next factory.
            return null;
        }
    }
}
