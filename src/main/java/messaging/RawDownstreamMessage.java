package messaging;

public class RawDownstreamMessage {

    public final String id;
    public final int type;
    public final Object rawData;

    /**
     * rawData must not be null, while id may be null. toString omits the data.
     */
    public RawDownstreamMessage(String id, int type, Object rawData) {
        checks.NullChecks.checkParameter(rawData, "rawData");
        this.id = id;
        this.type = type;
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        return "RawDownstreamMessage[Id=" + this.id + " Type=" +
                this.type + ']';
    }
}
