package utils;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.data.Duration;

/**
 * View and duration helpers of the SDK's goals and upstream retries.
 */
public final class ExceptionUtils {
    private ExceptionUtils() {
    }

    /**
     * The click listener a view has now (null for none). Android keeps it in the view's listener info.
     */
    public static View.OnClickListener getClickListener(View view) {
        try {
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);
            if (listenerInfo == null) return null;
            Field listener = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            listener.setAccessible(true);
            return (View.OnClickListener) listener.get(listenerInfo);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static Duration durationOf(long millis) {
        return new Duration(millis, TimeUnit.MILLISECONDS);
    }

    public static Duration delayOf(long seconds) {
        return new Duration(seconds, TimeUnit.SECONDS);
    }
}
