// Stands in for the ad SDK's in-app billing error (see stubs/README.md): the store's response code and
// a message (e.c), thrown by b_2.h and handed by app.billing.BillingManager to onServiceError.
package ir.tapsell.sdk.i;

public class d_2 extends Exception {
    public final Result e;

    public d_2(int code, String message) {
        super(message);
        e = new Result(code, message);
    }

    /** The outcome of a billing call. */
    public static class Result {
        public final int code;
        public final String c;

        public Result(int code, String c) {
            this.code = code;
            this.c = c;
        }
    }
}
