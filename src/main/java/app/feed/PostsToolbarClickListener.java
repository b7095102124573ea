/*
 * Dispatches clicks for controls of a CategoriesFragment by the type chosen at construction. Type
 * 0 reloads categories and type 1 opens the search screen. Any other value shows the account
 * dialog through the activity's support fragment manager.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.account.AccountFragment;
import com.zaltenia.activities.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PostsToolbarClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1, negative ones included, reaches the account-dialog branch.
     */
    public final int type;
    public final CategoriesFragment host;

    @Override
    public final void onClick(View it) {
        switch (type) {
            case 0: {
                CategoriesFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.loadCategories();
                return;
            }
            case 1: {
                Fragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The intent is built from getActivity(), so the fragment must be attached.
                fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
                return;
            }
            default: {
                Fragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AccountFragment dialog = new AccountFragment();
                FragmentActivity activity = fragment.getActivity();
                // A detached fragment has no activity, and checkNotNull then throws rather than
                // showing the dialog.
                Intrinsics.checkNotNull(activity);
                dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
                return;
            }
        }
    }

    public PostsToolbarClickListener(CategoriesFragment host, int type) {
        this.type = type;
        this.host = host;
    }
}
