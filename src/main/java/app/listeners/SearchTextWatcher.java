/*
 * Restyles the search field after each edit. An empty field gets the light text colour and hides
 * the clear icon; any other text gets the toolbar colour and shows the icon.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.zaltenia.R;
import com.zaltenia.activities.SearchActivity;

public final class SearchTextWatcher implements TextWatcher {
    private final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppCompatEditText edtSearch = this.activity.edtSearch;
        // Reads the text back from edtSearch instead of using the Editable passed in, so the check
        // follows whatever edtSearch holds.
        Editable text = edtSearch.getText();

        // Only an exactly empty string counts as empty, so a single space already shows the clear
        // icon.
        if (text.toString().equals("")) {
            this.activity.edtSearch.setTextColor(ContextCompat.getColor(this.activity, R.color.lightTextColor));
            this.activity.imgClear.setVisibility(View.GONE);
        } else {
            this.activity.edtSearch.setTextColor(ContextCompat.getColor(this.activity, R.color.toolbarColor2));
            this.activity.imgClear.setVisibility(View.VISIBLE);
        }

    }
}
