/*
 * Click handler for the PostsFragment update dialog. Action codes 0, 1 and 2 open the update's
 * download, market and website URLs. Any other code closes the dialog, or the activity when the
 * update is forced.
 */
package app.feed;

import android.view.View;

import responses.AppSettings;

import com.zaltenia.utils.Utility;

public final class UpdateDialogClickListener implements View.OnClickListener {
    public final int action;
    public final PostsFragment fragment;
    public final AppSettings.UpdateInfo update;

    public UpdateDialogClickListener(PostsFragment postsFragment, AppSettings.UpdateInfo updateInfo, int i) {
        this.action = i;
        this.fragment = postsFragment;
        this.update = updateInfo;
    }

    @Override
    public final void onClick(View view) {
        // Each branch returns at once, so one click performs exactly one action.
        switch (action) {
            case 0:
                Utility.openUrl(fragment.activity, update.getDownloadUrl());
                return;
            case 1:
                Utility.openUrl(fragment.activity, update.getMarketUrl());
                return;
            case 2:
                Utility.openUrl(fragment.activity, update.getWebsiteUrl());
                return;
            default:
                // A forced update closes the activity instead of the dialog
                if (!update.isForceUpdate()) {
                    fragment.dialog.dismiss();
                } else {
                    fragment.activity.finish();
                }
                return;
        }
    }

    /**
     * Builds the close variant: action 3 matches no case, so its clicks fall through to the
     * default branch.
     */
    public UpdateDialogClickListener(AppSettings.UpdateInfo updateInfo, PostsFragment postsFragment) {
        this.action = 3;
        this.update = updateInfo;
        this.fragment = postsFragment;
    }
}
