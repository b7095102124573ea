package callbacks;

/**
 * Receives the id of a comment whose report was confirmed.
 */
public interface CommentReportCallback {
    void onReport(int commentId);
}
