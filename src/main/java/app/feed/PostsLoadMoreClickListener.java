/*
 * Click listener for the posts list of PostsFragment2; the type given at construction fixes its
 * action. Type 0 removes the current placeholder row, clears the adapter's showProgress flag and
 * appends a fresh null placeholder at the end, notifying the adapter of each change, then loads
 * posts. Any other type only calls loadPosts.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenia.adapter.PostsAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class PostsLoadMoreClickListener implements View.OnClickListener {
    public final int type;
    public final PostsFragment2 host;

    @Override
    public final void onClick(View it) {
        switch (type) {
            case 0: {
                PostsFragment2 fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // loadingIndex must still address the earlier placeholder; a stale index removes
                // another row or throws.
                fragment.posts.remove(fragment.loadingIndex);
                RecyclerView.Adapter adapter = fragment.postsAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postsAdapter");
                    throw null;
                }

                adapter.notifyItemRemoved(fragment.loadingIndex);
                PostsAdapter postsAdapter = fragment.postsAdapter;
                if (postsAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postsAdapter");
                    throw null;
                }

                postsAdapter.showProgress = false;
                fragment.posts.add(null);
                // With 10 posts after the append, the placeholder and loadingIndex are both at 9,
                // the position notified next.
                int index = fragment.loadingIndex = fragment.posts.size() - 1;
                RecyclerView.Adapter adapter1 = fragment.postsAdapter;
                if (adapter1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("postsAdapter");
                    throw null;
                }

                adapter1.notifyItemInserted(index);
                fragment.loadPosts();
                return;
            }
            default: {
                PostsFragment2 fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.loadPosts();
                return;
            }
        }

    }

    public PostsLoadMoreClickListener(PostsFragment2 host, int type) {
        this.type = type;
        this.host = host;
    }

}
