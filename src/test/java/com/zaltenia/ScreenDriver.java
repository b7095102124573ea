package com.zaltenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.bookmark.net.ApiClient;
import com.squareup.picasso.PicassoProvider;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import server.StubServer;

/** Test helper: runs the app against the stub server and drives the main looper while replies arrive. */
public final class ScreenDriver {
    private ScreenDriver() {
    }

    /**
     * Starts the stub server (port 0 = a free port) and points the app's client (and the analytics SDK) at it. Also brings up
     * Picasso's provider from the manifest (Robolectric creates no providers), which gives Picasso.get() its context.
     */
    public static StubServer startServer(int port) throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        StubServer server = StubServer.start(port);
        System.setProperty("api.base.url", server.baseUrl());
        // the analytics SDK's servers (events, config, crash reports) are the same stand-in
        System.setProperty("metrix.base.url", server.baseUrl());
        ApiClient.retrofit = null;
        // the ad SDK's client, at the same server's ad endpoints
        System.setProperty("ad.base.url", server.adBaseUrl());
        network.ApiClient.retrofit = null;
        return server;
    }

    /** Runs the main looper until the condition holds; replies come in on the network threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, checks its class and brings it up the way the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(type.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
