package app.rx.logging;

import java.util.Arrays;

import io.reactivex.functions.Consumer;
import logging.LogHelper;
import logging.Logger2;

/**
 * A consumer that outputs error logs using [tags] for context information. The caught
 * exception is also logged.
 * */
public final class ErrorLogConsumer<T> implements Consumer<Throwable> {

    /**
     * The array is kept as given, so changes the caller makes later show up in later logs.
     */
    public final String[] tags;

    @Override
    public void accept(Throwable ex) {
        Logger2.LogRecord newErrorRecord = LogHelper.logger.newErrorRecord();
        String[] strArr = this.tags;
        // A fresh copy is made for each record.
        newErrorRecord.withTags(Arrays.copyOf(strArr, strArr.length));
        newErrorRecord.withThrowable(ex);
        newErrorRecord.log();
    }

    public ErrorLogConsumer(String[] tags) {
        this.tags = tags;
    }
}
