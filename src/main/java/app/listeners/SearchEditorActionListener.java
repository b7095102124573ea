/*
 * Starts a ResultActivity search when the keyboard's search action is pressed, passing the trimmed
 * query as the "textToSearch" extra.
 */
package app.listeners;

import android.content.Intent;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.zaltenia.activities.ResultActivity;
import com.zaltenia.activities.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the search action is handled; any other action returns false so the editor's
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppCompatEditText edtSearch = this.activity.edtSearch;
            Editable text = edtSearch.getText();
            String query = text.toString().trim();
            // A blank query such as three spaces trims to empty and starts nothing but still
            // returns true, so the action is consumed either way. "  news " is sent as "news".
            if (!query.equals("")) {
                Intent intent = new Intent(this.activity, ResultActivity.class);
                intent.putExtra("textToSearch", query);
                this.activity.startActivity(intent);
            }
            return true;
        }
        return false;
    }
}
