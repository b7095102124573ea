/*
 * Single-argument callback that casts its argument to com.squareup.moshi.r_2.a_2 and passes
 * AdapterFactories.INSTANCE to its a. It then passes new adapters for UpstreamMessageState,
 * NetworkType, BackoffPolicyAdapter and the registration response Status to b, in that order, and
 * returns Unit.INSTANCE.
 */
package app.registration;

import co.brimevio.plus.BackoffPolicyAdapter;
import co.brimevio.plus.messages.downstream.RegistrationResponseMessage;
import co.brimevio.plus.messaging.UpstreamMessageState;
import co.brimevio.plus.utils.NetworkType;

import functions.Callback;
import lambdas.Lambda;
import lang.Unit;

public final class MoshiAdapterRegistrar extends Lambda implements Callback {
    public static final MoshiAdapterRegistrar instance = new MoshiAdapterRegistrar();

    public MoshiAdapterRegistrar() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        com.squareup.moshi.r_2.a_2 builder = (com.squareup.moshi.r_2.a_2) obj;
        builder.a(AdapterFactories.INSTANCE);
        builder.b(new UpstreamMessageState.Adapter());
        builder.b(new NetworkType.Adapter());
        builder.b(new BackoffPolicyAdapter());
        builder.b(new RegistrationResponseMessage.Status.Adapter());
        return Unit.INSTANCE;
    }
}
