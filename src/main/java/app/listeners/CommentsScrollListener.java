package app.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenia.activities.CommentsActivity;

/**
 * Scroll listener of the comments list: the toolbar shows its elevation while the list is scrolled
 * away from its top.
 */
public final class CommentsScrollListener extends RecyclerView.OnScrollListener {
    private final CommentsActivity activity;

    public CommentsScrollListener(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.toolbar.setElevationVisibility(recyclerView.canScrollVertically(-1));
    }
}
