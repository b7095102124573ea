// Stands in for the ad SDK's native video progress listener (see stubs/README.md): a type only;
// app.videodialog.ProgressForwarder holds one.
package ir.tapsell.sdk.nativeads;

public interface TapsellNativeVideoAdProgressListener {
}
