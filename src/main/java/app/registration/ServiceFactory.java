/*
 * A provider that builds one of sixteen branches of objects, chosen by the type fixed at
 * construction, from three other providers. Each get() call asks contextProvider, consentProvider
 * and configProvider once each, in that order, and passes the results to a new constructor, so
 * nothing is cached here. Only type 0 uses the providers as their declared types. Every other type
 * casts their results through Object, so a caller must pair each type with providers of matching
 * objects, or get() throws ClassCastException.
 */
package app.registration;

import android.content.Context;

import api.ApiClient;
import app.data.ApplicationStore;
import app.data.DeviceId;
import app.data.IdentifierProvider;
import app.messaging.upstream.CourierManager;
import app.messaging.upstream.ParcelHandler;
import app.messaging.upstream.UpstreamMessageStore;
import co.brimevio.plus.utils.HttpUtils;
import courier.CourierMessageHandler;
import debug.MoshiProvider;
import debug.BrimevioConfig;
import delivery.DeliveryManager;
import delivery.DeliveryStore;
import settings.SettingsStore;
import task.TaskScheduler;

public final class ServiceFactory implements be.Provider {
    public final be.Provider<Context> contextProvider;
    public final be.Provider<ConsentManager> consentProvider;
    public final be.Provider<BrimevioConfig> configProvider;
    public final int type;

    public ServiceFactory(be.Provider contextProvider, be.Provider consentProvider, be.Provider configProvider, int type) {
        this.contextProvider = contextProvider;
        this.consentProvider = consentProvider;
        this.configProvider = configProvider;
        this.type = type;
    }

    // Creates the instance selected by type from the three providers
    @Override
    public Object get() {
        switch (type) {
            // Type 0 builds a ConsentChecker from the Context, ConsentManager and BrimevioConfig
            // providers, exactly as the fields declare them.
            case 0: {
                Context context = contextProvider.get();
                ConsentManager consentManager = consentProvider.get();
                BrimevioConfig brimevioConfig = configProvider.get();
                return new ConsentChecker(context, consentManager, brimevioConfig);
            }
            // Type 1 requires the first provider to yield a MoshiProvider and the second an
            // HttpUtils for the ApiClient; only the config provider keeps its declared role.
            case 1: {
                MoshiProvider moshi = (MoshiProvider) (Object) contextProvider.get();
                HttpUtils httpUtils = (HttpUtils) (Object) consentProvider.get();
                BrimevioConfig brimevioConfig = configProvider.get();
                return new ApiClient(moshi, httpUtils, brimevioConfig);
            }
            // Type 2 builds a DeliveryManager from a ParcelHandler, a MoshiProvider and a
            // DeliveryStore, taken from the three providers in that order.
            case 2: {
                ParcelHandler postOffice = (ParcelHandler) (Object) contextProvider.get();
                MoshiProvider moshi = (MoshiProvider) (Object) consentProvider.get();
                DeliveryStore deliveryStore = (DeliveryStore) (Object) configProvider.get();
                return new DeliveryManager(postOffice, moshi, deliveryStore);
            }
            // Type 3 builds a TaskScheduler; here the second provider must yield the
            // BrimevioConfig and the third the ApplicationStore.
            case 3: {
                Context context = contextProvider.get();
                BrimevioConfig brimevioConfig = (BrimevioConfig) (Object) consentProvider.get();
                ApplicationStore store = (ApplicationStore) (Object) configProvider.get();
                return new TaskScheduler(context, brimevioConfig, store);
            }
            // Type 4 builds a SettingsStore; the config comes from the first provider, the store
            // from the second and Moshi from the third.
            case 4: {
                BrimevioConfig brimevioConfig = (BrimevioConfig) (Object) contextProvider.get();
                ApplicationStore store = (ApplicationStore) (Object) consentProvider.get();
                MoshiProvider moshi = (MoshiProvider) (Object) configProvider.get();
                return new SettingsStore(brimevioConfig, store, moshi);
            }
            // Type 5 builds an UpstreamMessageStore and is one of the cases where the Context
            // comes from the third provider, not the first.
            case 5: {
                MoshiProvider moshi = (MoshiProvider) (Object) contextProvider.get();
                BrimevioConfig brimevioConfig = (BrimevioConfig) (Object) consentProvider.get();
                Context context = (Context) (Object) configProvider.get();
                return new UpstreamMessageStore(moshi, brimevioConfig, context);
            }
            // Type 6 builds a CourierMessageHandler; no provider in this case yields a Context.
            case 6: {
                ParcelHandler postOffice = (ParcelHandler) (Object) contextProvider.get();
                CourierManager courierLounge = (CourierManager) (Object) consentProvider.get();
                MoshiProvider moshi = (MoshiProvider) (Object) configProvider.get();
                return new CourierMessageHandler(postOffice, courierLounge, moshi);
            }
            // Type 7 takes the ConsentChecker from the second provider and the CourierManager from
            // the third; type 8 below takes them in the opposite positions.
            case 7: {
                Context context = contextProvider.get();
                ConsentChecker consentChecker = (ConsentChecker) (Object) consentProvider.get();
                CourierManager courierLounge = (CourierManager) (Object) configProvider.get();
                return new DeviceId(context, consentChecker, courierLounge);
            }
            // Type 8 builds an IdentifierProvider with the CourierManager second and the
            // ConsentChecker third, matching its constructor order.
            case 8: {
                Context context = contextProvider.get();
                CourierManager courierLounge = (CourierManager) (Object) consentProvider.get();
                ConsentChecker consentChecker = (ConsentChecker) (Object) configProvider.get();
                return new IdentifierProvider(context, courierLounge, consentChecker);
            }
            // Type 9 passes the context and two q5.a_2 values to k5.e_2.
            case 9: {
                Context context = contextProvider.get();
                q5.a_2 first = (q5.a_2) (Object) consentProvider.get();
                q5.a_2 second = (q5.a_2) (Object) configProvider.get();
                return new k5.e_2(context, first, second);
            }
            // For type 10, unboxing the third provider's Integer throws NullPointerException when
            // that provider yields null.
            case 10: {
                Context context = contextProvider.get();
                String name = (String) (Object) consentProvider.get();
                int intValue = (Integer) (Object) configProvider.get();
                return new o5.q_2(context, name, intValue);
            }
            // Type 11 passes no Context; all three arguments come from the casts below.
            case 11: {
                xc.s_2 first = (xc.s_2) (Object) contextProvider.get();
                ir.metrix.n_2 second = (ir.metrix.n_2) (Object) consentProvider.get();
                ir.metrix.g_2 third = (ir.metrix.g_2) (Object) configProvider.get();
                return new ir.metrix.b_2(first, second, third);
            }
            case 12: {
                rc.e_2 first = (rc.e_2) (Object) contextProvider.get();
                rc.a_2 second = (rc.a_2) (Object) consentProvider.get();
                xc.u_2 third = (xc.u_2) (Object) configProvider.get();
                return new ir.metrix.c_2(first, second, third);
            }
            case 13: {
                rc.e_2 first = (rc.e_2) (Object) contextProvider.get();
                uc.b_2 second = (uc.b_2) (Object) consentProvider.get();
                xc.u_2 third = (xc.u_2) (Object) configProvider.get();
                return new rc.b_2(first, second, third);
            }
            // Type 14 takes its Context from the third provider.
            case 14: {
                rc.i_2 first = (rc.i_2) (Object) contextProvider.get();
                rc.b_2 second = (rc.b_2) (Object) consentProvider.get();
                Context context = (Context) (Object) configProvider.get();
                return new sc.g_2(first, second, context);
            }
            // Any type outside 0 to 14, negative ones included, lands here.
            default: {
                rc.o_2 first = (rc.o_2) (Object) contextProvider.get();
                ir.metrix.c_2 second = (ir.metrix.c_2) (Object) consentProvider.get();
                ir.metrix.g_2 third = (ir.metrix.g_2) (Object) configProvider.get();
                return new uc.b_2(first, second, third);
            }
        }
    }

}
