package messaging;

import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import debug.MoshiProvider;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import app.messaging.upstream.CourierManager;
import app.messaging.upstream.OutgoingParcel;
import app.messaging.upstream.ParcelHandler;

/**
 * Holds what sending needs: the post office whose stored messages get their state updated, the
 * courier lounge, and Moshi.
 */
public final class UpstreamSender {

    public final ParcelHandler postOffice;
    public final CourierManager courierLounge;
    public final MoshiProvider moshi;

    /**
     * The parcel adapter is created on first access, not in the constructor.
     */
    public final Lazy parcelAdapter;

    // property metadata of the lazily created parcel adapter
    public static final KProperty[] PROPERTIES = new KProperty[]{
            new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpstreamSender.class),
                    "parcelAdapter",
                    "getParcelAdapter()Lcom/squareup/moshi/JsonAdapter;")
    };

    public UpstreamSender(ParcelHandler postOffice, CourierManager courierLounge,
                          MoshiProvider moshi) {
        Intrinsics.checkNotNullParameter(postOffice, "postOffice");
        Intrinsics.checkNotNullParameter(courierLounge, "courierLounge");
        Intrinsics.checkNotNullParameter(moshi, "moshi");

        this.postOffice = postOffice;
        this.courierLounge = courierLounge;
        this.moshi = moshi;


        // Deferred so that Moshi builds the OutgoingParcel adapter only when it is first
        // requested.
        parcelAdapter = LazyKt.lazy(new ParcelAdapterProvider());
    }

    final class ParcelAdapterProvider extends Lambda implements Function0 {

        ParcelAdapterProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return moshi.classAdapter(OutgoingParcel.class);
        }
    }

    /**
     * Outcome of one parcel send. Success, TooBig and Pending are shared singletons, while a
     * Failure is created per error and keeps its cause. toString returns the name, which is "Fail"
     * for failures.
     */
    public abstract static class SendResult {

        public final String name;

        public SendResult(String name, DefaultConstructorMarker defaultConstructorMarker) {
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }

        public static final class Success extends SendResult {

            public static final Success INSTANCE = new Success();

            public Success() {
                super("Success", null);
            }
        }


        public static final class TooBig extends SendResult {

            public static final TooBig INSTANCE = new TooBig();

            public TooBig() {
                super("TooBig", null);
            }
        }


        public static final class Pending extends SendResult {

            public static final Pending INSTANCE = new Pending();

            public Pending() {
                super("Pending", null);
            }
        }


        public static final class Failure extends SendResult {

            public final Throwable cause;

            public Failure(Throwable cause) {
                super("Fail", null);
                this.cause = cause;
            }
        }

    }
}
