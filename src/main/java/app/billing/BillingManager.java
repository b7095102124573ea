/*
 * Decides at construction which of two in-app billing services can be used, builds a service
 * object for each usable one and registers activity callbacks that queue consume work. Billing
 * counts as supported only when a billing stub class is on the classpath and the pay permission is
 * both declared and granted. Each service is then added only if its package is installed and its
 * own permission is granted. Consume work runs as ConsumeTask on a single-thread executor, off the
 * caller's thread.
 */
package app.billing;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import androidx.core.content.ContextCompat;
import util.ClassUtils;
import util.PermissionUtils;

public class BillingManager {

    /**
     * Static, so each manager that registers callbacks replaces the reference held here.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public Executor executor;
    public boolean billingSupported = false;
    public boolean anyServiceAvailable = false;
    public Context context;
    public HashMap<String, ir.tapsell.sdk.i.b_2> billingServices;
    /**
     * Pause times in ms keyed by activity local class name, written and read by
     * BillingActivityCallbacks.
     */
    public HashMap<String, Long> resumeTimes;

    public BillingManager(Application application) {
        // One thread runs queued consume tasks one at a time, in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();

        context = application.getApplicationContext();
        resumeTimes = new HashMap<>();
        billingServices = new HashMap<>();

        // If either check fails, the later steps never run, and the service map stays empty with
        // no callbacks registered.
        if (ClassUtils.isClassAvailable("com.android.vending.billing.IInAppBillingService$Stub")) {
            if (PermissionUtils.isPermissionDeclared(context, "com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR")
                    && context.checkCallingOrSelfPermission("com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR")
                    == PackageManager.PERMISSION_GRANTED) {
                billingSupported = true;
            }
        }

        if (billingSupported) {
            boolean itemExists;
            PackageManager packageManager = context.getPackageManager();

            itemExists = true;
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // is how installation is tested here.
            try {
                packageManager.getPackageInfo("com.farsitel.bazaar", 0);
            } catch (PackageManager.NameNotFoundException e) {
                itemExists = false;
            }

            if (itemExists && hasPermission("BAZAAR")) {
                ir.tapsell.sdk.i.b_2 bazaarInAppService = new ir.tapsell.sdk.i.b_2("BAZAAR",
                        "ir.cafebazaar.pardakht.InAppBillingService.BIND", "com.farsitel.bazaar", context);
                billingServices.put("BAZAAR", bazaarInAppService);
                anyServiceAvailable = true;
            }

            packageManager = context.getPackageManager();

            itemExists = true;
            try {
                packageManager.getPackageInfo("ir.mservices.market", 0);
            } catch (PackageManager.NameNotFoundException e) {
                itemExists = false;
            }

            if (itemExists && hasPermission("MYKET")) {
                ir.tapsell.sdk.i.b_2 myketInAppService = new ir.tapsell.sdk.i.b_2("MYKET",
                        "ir.mservices.market.InAppBillingService.BIND", "ir.mservices.market", context);
                billingServices.put("MYKET", myketInAppService);
                anyServiceAvailable = true;
            }

            // Each registered service gets g() called only after both lookups have finished.
            if (billingServices.containsKey("BAZAAR"))
                billingServices.get("BAZAAR").g();
            if (billingServices.containsKey("MYKET"))
                billingServices.get("MYKET").g();
            // Callbacks are registered only when at least one service was added, so an activity
            // pause never triggers work with nothing to consume.
            if (anyServiceAvailable) {
                if (billingSupported)
                    lifecycleCallbacks = new BillingActivityCallbacks(this);
                if (billingSupported)
                    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    /**
     * Static and takes the manager explicitly. The third argument becomes the ConsumeTask token.
     */
    public static void consumeAsync(BillingManager billing, String service, String type) {
        if (billing.billingServices.containsKey(service)) {
            final ConsumeTask consumeTask = billing.new ConsumeTask(billing.billingServices.get(service), type);
            billing.executor.execute(consumeTask);
        }
    }

    /**
     * Maps a service key to its permission name. It returns true only when that permission is
     * granted.
     */
    public boolean hasPermission(String service) {
        String pack = "";
        switch (service) {
            case "MYKET":
                pack = "ir.mservices.market.BILLING";
                break;
            case "BAZAAR":
                pack = "com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR";
                break;
        }
        // Any result other than granted, including an unexpected code, yields false.
        switch (ContextCompat.checkSelfPermission(context, pack)) {
            case PackageManager.PERMISSION_GRANTED:
                return true;
            case PackageManager.PERMISSION_DENIED:
                return false;
        }
        return false;
    }

    public void onServiceError(String error) {
    }

    /**
     * An inner class, so run() can report failures through the enclosing manager's onServiceError.
     */
    public class ConsumeTask implements Runnable {
        public ir.tapsell.sdk.i.b_2 service;
        public String token;

        public ConsumeTask(ir.tapsell.sdk.i.b_2 service, String token) {
            this.service = service;
            this.token = token;
        }

        @Override
        public void run() {
            try {
                service.h(token);
            } catch (ir.tapsell.sdk.i.d_2 e) {
                onServiceError(e.e.c);
            }
        }
    }
}
