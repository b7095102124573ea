/*
 * Reacts to list entries tapped in the post content adapter.
 */
package app.feed;

import android.widget.Toast;

import app.model.ListEntry;
import com.zaltenia.adapter.PostContentAdapter;

public class ListEventListener implements PostContentAdapter.ListEntryListener {
    public final PostDetailFragment fragment;

    public ListEventListener (PostDetailFragment postDetailFragment) {
        this.fragment = postDetailFragment;
    }

    @Override
    public void onEntry(ListEntry listContent) {

        int kind = listContent.kind;
        // Kind 3 points the fragment at the entry's linked post and reloads it. Kind 4 only toasts
        // the label id. All other kinds are ignored.
        if (kind == 3) {
            this.fragment.postId = listContent.label.getPostId();
            this.fragment.loadPost(null);
        } else if (kind == 4) {
            Toast.makeText(this.fragment.getActivity(), "Label = " + listContent.label.getLabelId() + "", Toast.LENGTH_SHORT).show();
        }
    }
}
