package messaging;

import kotlin.jvm.internal.Intrinsics;

public class RawDownstreamMessage {

    public final String id;
    public final int type;
    public final Object rawData;

    /**
     * rawData must not be null, while id may be null. toString omits the data.
     */
    public RawDownstreamMessage(String id, int type, Object rawData) {
        Intrinsics.checkNotNullParameter(rawData, "rawData");
        this.id = id;
        this.type = type;
        this.rawData = rawData;
    }

    /**
     * The message's type, under the name the post office reads it by.
     */
    public int getMessageType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "RawDownstreamMessage[Id=" + this.id + " Type=" +
                this.type + ']';
    }
}
