package co.brimevio.plus.internal;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.Date;

/**
 * Moshi adapter for Date: a date is written as its epoch milliseconds.
 */
public final class DateAdapter {
    @ToJson
    public long toJson(Date date) {
        return date.getTime();
    }

    @FromJson
    public Date fromJson(long millis) {
        return new Date(millis);
    }
}
