package com.zaltenia;

import android.os.Looper;
import api.DigiAPI;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bookmark.net.ApiClient;

import com.zaltenia.application.G;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import server.StubServer;

/** The stub server on a free localhost port with the app's client (and the ad SDK's) pointed at it, for the screens' tests. */
public final class AppServer {
    public final StubServer server;

    public AppServer() throws Exception {
        // Picasso.get() takes its context from its provider, which a device creates from the manifest
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        ApiClient.retrofit = null;
        // the ad SDK's client, at the same server's ad endpoints
        System.setProperty("ad.base.url", server.adBaseUrl());
        network.ApiClient.retrofit = null;
    }

    public void stop() {
        server.stop();
        System.clearProperty("api.base.url");
        ApiClient.retrofit = null;
        System.clearProperty("ad.base.url");
        network.ApiClient.retrofit = null;
    }

    /** Points the app's client at a port where nothing listens (its requests fail), or back at the server. */
    public void reachable(boolean reachable) {
        System.setProperty("api.base.url", reachable ? server.baseUrl() : "http://127.0.0.1:1/");
        ApiClient.retrofit = null;
    }

    /** A service of the app's client as it is pointed now. */
    public static DigiAPI service() {
        return ApiClient.createService(DigiAPI.class);
    }

    /** Signs in as the seed's user 1. */
    public void logIn() {
        server.tokens.put("detail-token", 1);
        G.setPrefString("apiToken", "detail-token");
        G.setPrefBoolean("isUserLogin", true);
        ApiClient.retrofit = null;
    }

    /** Runs the main looper (where Retrofit delivers its callbacks) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out tall enough for every row, then gives the row's holder. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position);
    }
}
