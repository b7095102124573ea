package app.listeners;

import android.view.View;

import com.zaltenia.activities.CategoriesActivity;

/**
 * Kind 0 runs the toolbar action of the categories screen, any other kind closes it.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final CategoriesActivity activity;

    public ToolbarClickListener(CategoriesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Any kind other than 0 falls to finish, so an unexpected kind closes the screen instead of
     * failing.
     */
    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                activity.loadCategories();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
