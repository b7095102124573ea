/*
 * Holds a mutable list of debug command arguments, consumed from the front.
 */
package debug;

import java.util.List;

public final class ListParams implements Params {
    public final List<String> params;

    public ListParams(List<String> params) {
        this.params = params;
    }
}
