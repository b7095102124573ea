package callbacks;

/**
 * Receives a vote ("up" or "down") on a comment.
 */
public interface VoteCallback {
    void onVote(int commentId, String vote);
}
