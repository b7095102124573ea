/*
 * Links comment-id selection to PostDetailFragment. On a selection it only requires the held
 * fragment reference to be non-null, throwing NullPointerException otherwise.
 */
package app.feed;

import callbacks.CommentIdCallback;

import java.util.Objects;

public class CommentIdListener implements CommentIdCallback {

    public final PostDetailFragment fragment;

    public CommentIdListener (PostDetailFragment postDetailFragment) {
        this.fragment = postDetailFragment;
    }

    @Override
    public void onCommentIdSelected(int commentId) {

        Objects.requireNonNull(this.fragment);
    }
}
