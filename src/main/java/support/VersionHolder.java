package support;

/**
 * The app's version code, as the manifest gives none.
 */
public final class VersionHolder {
    public static final int VERSION = 1;
}
