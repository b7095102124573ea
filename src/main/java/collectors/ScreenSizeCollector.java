package collectors;

import android.graphics.Point;

import java.util.LinkedHashMap;
import java.util.Map;

import app.data.ScreenSize;
import io.reactivex.Maybe;

/**
 * The screen's size in pixels and its density.
 */
public final class ScreenSizeCollector implements Collector {
    public final ScreenSize screenSize;

    public ScreenSizeCollector(ScreenSize screenSize) {
        this.screenSize = screenSize;
    }

    @Override
    public Maybe<Map<String, Object>> collect() {
        return Maybe.fromCallable(() -> {
            Point size = screenSize.getScreenSize();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("width", size.x);
            data.put("height", size.y);
            data.put("density", screenSize.context.getResources().getDisplayMetrics().densityDpi);
            return data;
        });
    }
}
