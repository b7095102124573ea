/*
 * Reacts to entries tapped in the detail screen's post content list. Only kinds 3 and 4 have an
 * effect, and other kinds are ignored.
 */
package app.listeners;

import android.widget.Toast;

import app.model.ListEntry;
import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.adapter.PostContentAdapter;

public class DetailMessageHandler implements PostContentAdapter.ListEntryListener{
    public final DetailActivity1 activity;

    public DetailMessageHandler(DetailActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onEntry(ListEntry entry) {
        // kind 3 opens another post in this screen
        if (entry.kind == 3) {
            // postId is set before loadPost(null) runs, so the same screen is reused for the
            // linked post.
            activity.postId = entry.label.getPostId();
            activity.loadPost(null);
        } else if (entry.kind == 4) {
            // Example: a label id of 12 shows "Label = 12".
            Toast.makeText(activity.getApplicationContext(), "Label = " + entry.label.getLabelId() + "", Toast.LENGTH_SHORT).show();
        }
    }
}
