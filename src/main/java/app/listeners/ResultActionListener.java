/*
 * One click handler for three ResultActivity actions, chosen by the key given at construction. Key
 * 0 retries by replacing the trailing null row at loadingIndex with a fresh one, key 1 calls
 * loadResults directly, and any other value finishes the activity.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenia.activities.ResultActivity;
import com.zaltenia.adapter.PostsAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ResultActionListener implements View.OnClickListener {
    /**
     * The action is fixed per instance; for example, key 1 makes every click reload results, while
     * keys 2 and -1 both close the screen.
     */
    public final int action;
    public final ResultActivity activity;

    public ResultActionListener(final ResultActivity activity, int key) {
        this.action = key;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ResultActivity resultActivity = activity;
                int i = ResultActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(resultActivity, "this$0");
                // The row is removed from posts before the adapter is checked, so a null
                // postsAdapter throws UninitializedPropertyAccessException with the list already
                // changed.
                resultActivity.posts.remove(resultActivity.loadingIndex);
                RecyclerView.Adapter adapter = resultActivity.postsAdapter;
                if (adapter != null) {
                    adapter.notifyItemRemoved(resultActivity.loadingIndex);
                    PostsAdapter postsAdapter = resultActivity.postsAdapter;
                    if (postsAdapter != null) {
                        postsAdapter.showProgress = false;
                        // Example: with five rows and the placeholder at 4, removal leaves four
                        // rows, the new null lands at index 4, and loadingIndex becomes 4 again.
                        resultActivity.posts.add(null);
                        resultActivity.loadingIndex = resultActivity.posts.size() - 1;
                        RecyclerView.Adapter insertAdapter = resultActivity.postsAdapter;
                        if (insertAdapter != null) {
                            insertAdapter.notifyItemInserted(resultActivity.loadingIndex);
                            // loadResults runs only after the insert notification, so the adapter
                            // already knows about the new placeholder row.
                            resultActivity.loadResults();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("postsAdapter");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("postsAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("postsAdapter");
                throw null;
            }
            case 1: {
                ResultActivity resultActivity = activity;
                int i = ResultActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(resultActivity, "this$0");
                resultActivity.loadResults();
                return;
            }
            default: {
                Activity activity = this.activity;
                int i = ResultActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
            }
        }
    }
}
