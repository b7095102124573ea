package interfaces;

/**
 * Told when a paged list reaches its end, so its owner requests the next page.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
