/*
 * Click listener that closes the post detail screen by finishing the DetailActivity1 it holds,
 * whatever view was clicked.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.DetailActivity1;

public class DetailCloseListener implements View.OnClickListener {
    public final DetailActivity1 activity;

    public DetailCloseListener(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
