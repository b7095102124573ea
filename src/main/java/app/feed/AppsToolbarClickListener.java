/*
 * One listener class serves several controls of the apps fragment, and the type given at
 * construction picks the action. Type 0 takes down the current placeholder, adds a fresh loading
 * row and fetches again. Type 1 just refetches, type 2 opens the search screen, type 3 shows the
 * account dialog, and any other type scrolls to the top.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountFragment;
import com.zaltenia.activities.SearchActivity;
import com.zaltenia.adapter.AppAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class AppsToolbarClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. Every value outside 0 to 3, negatives included, falls to the
     * scroll-to-top branch.
     */
    public final int type;
    public final AppsFragment host;

    @Override
    public final void onClick(View it) {
        switch (type) {
            case 0: {
                AppsFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // loadingIndex must still point inside items, at the null placeholder the
                // load-more step added; otherwise remove throws or takes out a different row.
                fragment.items.remove(fragment.loadingIndex);
                RecyclerView.Adapter adapter = fragment.appAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appAdapter");
                    throw null;
                }
                adapter.notifyItemRemoved(fragment.loadingIndex);
                AppAdapter appAdapter = fragment.appAdapter;
                if (appAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appAdapter");
                    throw null;
                }

                // showRetry is reset before the new placeholder is announced, so the adapter sees
                // the cleared flag when it binds that row.
                appAdapter.showRetry = false;
                fragment.items.add(null);
                // The placeholder goes at the end: with 21 items after adding it, loadingIndex
                // becomes 20.
                int index = fragment.loadingIndex = fragment.items.size() - 1;
                RecyclerView.Adapter adapter1 = fragment.appAdapter;
                if (adapter1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appAdapter");
                    throw null;
                }

                adapter1.notifyItemInserted(index);
                fragment.fetchApps();
                return;
            }
            case 1: {
                AppsFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.fetchApps();
                return;
            }
            case 2: {
                Fragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
                return;
            }
            case 3: {
                Fragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AccountFragment dialog = new AccountFragment();
                FragmentActivity activity = fragment.getActivity();
                // getActivity() returns null when the fragment is detached, and checkNotNull then
                // throws instead of showing the dialog.
                Intrinsics.checkNotNull(activity);
                dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
                return;
            }
            default: {
                AppsFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.scrollToTop();
                return;
            }
        }
    }

    public AppsToolbarClickListener(AppsFragment host, int type) {
        this.type = type;
        this.host = host;
    }
}
