package util;

/** The ad SDK's check for an optional class on the app's class path. */
public final class ClassUtils {
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
