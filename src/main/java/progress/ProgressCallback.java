package progress;

/**
 * The ad SDK's progress callback of a native video ad (app.videodialog.ProgressForwarder holds
 * the ad view and the app's progress listener under it); it declares no method of its own.
 */
public interface ProgressCallback {
}
