package browse;

import android.os.Looper;

import api.DigiAPI;

import app.bookmark.net.ApiClient;

import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import server.StubServer;

/** The stub server on a free localhost port with the app's client pointed at it, for the browse screens' tests. */
final class BrowseServer {
    final StubServer server;

    BrowseServer() throws Exception {
        // Robolectric creates no providers: Picasso.get() takes its context from its manifest provider
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        ApiClient.retrofit = null;
    }

    void stop() {
        server.stop();
        System.clearProperty("api.base.url");
        ApiClient.retrofit = null;
    }

    /** Points the app's client at a port where nothing listens (its requests fail), or back at the server. */
    void reachable(boolean reachable) {
        System.setProperty("api.base.url", reachable ? server.baseUrl() : "http://127.0.0.1:1/");
        ApiClient.retrofit = null;
    }

    /** A service of the app's client as it is pointed now. */
    static DigiAPI service() {
        return ApiClient.createService(DigiAPI.class);
    }

    /** Runs the main looper (where Retrofit delivers its callbacks) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
