package callbacks;

/**
 * Receives the comment a reply is to answer: its id and its author's name.
 */
public interface ReplyCallback {
    void onReply(int commentId, String authorName);
}
