package callbacks;

/**
 * Receives the text of a comment to send.
 */
public interface CommentSubmitCallback {
    void submitComment(String text);
}
