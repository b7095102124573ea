package interfaces;

/**
 * Marks the listener a bookmark list hands to its rows, so a row's options sheet can tell the
 * list that a bookmark was removed.
 */
public interface BookmarkedCallbacks {
}
