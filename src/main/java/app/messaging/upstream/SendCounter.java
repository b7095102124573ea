/*
 * Mutable tally whose count and flag are changed in place by ParcelCounter as stored messages are
 * counted.
 */
package app.messaging.upstream;

public final class SendCounter {
    public int count;
    public boolean flagged;

    public SendCounter(final int count, final boolean flagged) {
        this.count = count;
        this.flagged = flagged;
    }
}
