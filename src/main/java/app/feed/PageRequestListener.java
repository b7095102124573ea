/*
 * Sends a vote with the given id and reaction for the fragment's post, and enqueues the call with
 * a NoOpCallback.
 */
package app.feed;

import callbacks.VoteCallback;

public class PageRequestListener implements VoteCallback {
    public final PostDetailFragment fragment;

    public PageRequestListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVote(int id, String reaction) {
        fragment.apiService.vote(fragment.post.id, id, reaction).enqueue(new NoOpCallback(fragment));
    }
}
