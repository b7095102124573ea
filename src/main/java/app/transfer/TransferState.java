/*
 * Mutable holder for a transfer's outcome flags, response headers, message and status code; it
 * contains no logic.
 */
package app.transfer;

import java.util.List;
import java.util.Map;

public class TransferState {
    public boolean cancelled;
    public boolean finished;
    public Map<String, List<String>> headers;
    public String message;
    public int statusCode;
}
