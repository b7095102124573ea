package detail;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bookmark.net.ApiClient;

import com.zaltenia.application.G;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import server.StubServer;

/** The stub server on a free localhost port with the app's client pointed at it, for the detail screens' tests. */
final class DetailServer {
    final StubServer server;

    DetailServer() throws Exception {
        // Picasso.get() takes its context from its provider, which a device creates from the manifest
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        server = StubServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        ApiClient.retrofit = null;
    }

    void stop() {
        server.stop();
        System.clearProperty("api.base.url");
        ApiClient.retrofit = null;
    }

    /** Signs in as the seed's user 1. */
    void logIn() {
        server.tokens.put("detail-token", 1);
        G.setPrefString("apiToken", "detail-token");
        G.setPrefBoolean("isUserLogin", true);
        ApiClient.retrofit = null;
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

    /** Lays the list out tall enough for every row, then gives the row's holder. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position);
    }
}
