/*
 * Serializable, mutable pair of byte counts for a transfer. toString formats them, for example
 * currentBytes 512 and totalBytes 1024 give "Progress{currentBytes=512, totalBytes=1024}". No
 * ratio is computed.
 */
package app.transfer;

import java.io.Serializable;

public class TransferProgress implements Serializable {
    public long currentBytes;
    public long totalBytes;

    public TransferProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Progress{currentBytes=");
        sb.append(this.currentBytes);
        sb.append(", totalBytes=");
        sb.append(this.totalBytes);
        sb.append('}');
        return sb.toString();
    }
}
