package callbacks;

/**
 * Receives the id of a comment whose deletion was confirmed.
 */
public interface CommentDeleteCallback {
    void onDelete(int commentId);
}
