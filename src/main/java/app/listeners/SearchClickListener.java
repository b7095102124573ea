/*
 * One click handler class shared by three controls of the search screen, told apart by the mode
 * fixed at construction.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.SearchActivity;

public final class SearchClickListener implements View.OnClickListener {
    private final int mode;
    private final SearchActivity activity;

    public SearchClickListener(final SearchActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0: clear the search field, 1: load again, otherwise: close the screen
        switch (mode) {
            case 0: {
                // Setting empty text fires afterTextChanged on any TextWatcher attached to the
                // field, so its empty-state styling follows.
                this.activity.edtSearch.setText("");
                break;
            }

            case 1: {
                this.activity.loadTags();
                break;
            }

            default: {
                this.activity.finish();
                break;
            }
        }
    }
}
