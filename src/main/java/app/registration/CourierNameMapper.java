/*
 * Maps a Courier to its token string. revalidateCouriers in RegistrationManager uses the shared
 * instance to join the available couriers into its debug log line.
 */
package app.registration;

import app.messaging.upstream.Courier;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class CourierNameMapper extends Lambda<String> implements Function1<Courier, String> {
    public static final CourierNameMapper instance = new CourierNameMapper();

    public CourierNameMapper() {
        super(1);
    }

    @Override
    public final String invoke(Courier it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getToken();
    }
}
