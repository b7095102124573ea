// Stands in for the ad SDK's store item model (see stubs/README.md): a type only, the element of
// app.billing.ItemsResponse's list; nothing in the app reads one.
package ir.tapsell.sdk.i;

public class a_2 {
}
