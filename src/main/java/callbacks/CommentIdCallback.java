package callbacks;

/**
 * Receives the adapter position of a row that reports itself (the video row).
 */
public interface CommentIdCallback {
    void onCommentIdSelected(int position);
}
