/*
 * Builds a key string from a stored upstream message: its tag, the fixed separator "#$#", then its
 * pending value, so messages with equal tags and equal pending values map to the same key.
 */
package app.messaging.upstream;

import io.reactivex.functions.Function;

import co.brimevio.plus.messaging.UpstreamMessageState;

/**
 * Maps a stored upstream message to a key combining its tag and the value of its pending state
 */
public final class UpstreamKeyMapper<T, R> implements Function<StoredUpstreamMessage, String> {
    public static final UpstreamKeyMapper INSTANCE;

    static {
        INSTANCE = new UpstreamKeyMapper<Object, String>();
    }

    @Override
    public String apply(final StoredUpstreamMessage storedUpstreamMessage) {
        final StringBuilder sb = new StringBuilder();
        final String tag = storedUpstreamMessage.tag;
        String s;
        // A null tag becomes an empty string, so an untagged message still gets a key, one that
        // begins with the separator.
        if (tag == null) {
            s = "";
        } else {
            s = tag;
        }
        // append and sb2 refer to the same builder as sb, so the later append through sb2
        // continues the same string.
        final StringBuilder append = sb.append(s);
        final String s2 = "#$#";
        sb.append(s2);
        final StringBuilder sb2 = append;
        final UpstreamMessageState state = storedUpstreamMessage.state;
        Object value = state;
        // A state that is not Pending yields null, which StringBuilder writes as the text "null";
        // for example, tag "a" gives "a#$#null".
        if (!(state instanceof UpstreamMessageState.Pending)) {
            value = null;
        }
        final UpstreamMessageState.Pending pending = (UpstreamMessageState.Pending)value;
        sb2.append((pending != null) ? pending.value : null);
        return sb.toString();
    }
}
