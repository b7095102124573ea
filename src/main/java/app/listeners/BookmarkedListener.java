/*
 * Holds a BookmarkedActivity as the BookmarkedCallbacks implementation and declares no callback
 * bodies of its own.
 */
package app.listeners;

import com.zaltenia.activities.BookmarkedActivity;

import interfaces.BookmarkedCallbacks;

public class BookmarkedListener implements BookmarkedCallbacks {

    public final BookmarkedActivity activity;

    public BookmarkedListener(BookmarkedActivity activity) {
        this.activity = activity;
    }


}
