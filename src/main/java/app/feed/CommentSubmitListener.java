/*
 * Stores a fresh dialog in the fragment and sends the comment text for the fragment's post. The
 * reply goes to CommentPostCallback, which dismisses that dialog and updates the list.
 */
package app.feed;

import callbacks.CommentSubmitCallback;
import com.zaltenia.utils.Utility;

public class CommentSubmitListener implements CommentSubmitCallback {

    public final PostDetailFragment fragment;

    public CommentSubmitListener (PostDetailFragment postDetailFragment) {
        this.fragment = postDetailFragment;
    }

    @Override
    public void submitComment(String str) {

        this.fragment.dialog = Utility.createEmptyDialog(this.fragment.getActivity());
        this.fragment.apiService.sendComment(this.fragment.post.id, str, null).enqueue(new CommentPostCallback(this.fragment));
    }
}
