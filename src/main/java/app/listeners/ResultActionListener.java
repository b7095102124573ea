package app.listeners;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenia.activities.ResultActivity;
import com.zaltenia.adapter.PostsAdapter;

import v3.g_2;

/**
 * One click handler for three result-screen actions, chosen by the key given at construction.
 */
public final class ResultActionListener implements View.OnClickListener {
    public final int action;
    public final ResultActivity activity;

    public ResultActionListener(final ResultActivity activity, int key) {
        this.action = key;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // 0 retries paging. The loading placeholder is removed, a fresh null one is appended
            // at the end, then results reload.
            case 0: {
                ResultActivity resultActivity = activity;
                int i = ResultActivity.DEFAULT_VALUE;
                g_2.j(resultActivity, "this$0");
                resultActivity.posts.remove(resultActivity.loadingIndex);
                RecyclerView.Adapter adapter = resultActivity.postsAdapter;
                // The adapter is checked before each use. If it is null at any step the method
                // ends by throwing.
                if (adapter != null) {
                    adapter.g(resultActivity.loadingIndex);
                    PostsAdapter postsAdapter = resultActivity.postsAdapter;
                    if (postsAdapter != null) {
                        postsAdapter.showProgress = false;
                        resultActivity.posts.add(null);
                        resultActivity.loadingIndex = resultActivity.posts.size() - 1;
                        RecyclerView.Adapter insertAdapter = resultActivity.postsAdapter;
                        if (insertAdapter != null) {
                            insertAdapter.f(resultActivity.loadingIndex);
                            resultActivity.loadResults();
                            return;
                        }
                        g_2.q("postsAdapter");
                        throw null;
                    }
                    g_2.q("postsAdapter");
                    throw null;
                }
                g_2.q("postsAdapter");
                throw null;
            }
            // 1 reloads results without touching the list.
            case 1: {
                ResultActivity resultActivity = activity;
                int i = ResultActivity.DEFAULT_VALUE;
                g_2.j(resultActivity, "this$0");
                resultActivity.loadResults();
                return;
            }
            // Any other key closes the screen.
            default: {
                Activity activity = this.activity;
                int i = ResultActivity.DEFAULT_VALUE;
                g_2.j(activity, "this$0");
                activity.finish();
            }
        }
    }
}
