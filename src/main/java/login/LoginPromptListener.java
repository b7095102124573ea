package login;

import android.view.View;

import com.zaltenia.adapter.PostContentAdapter;
import com.zaltenia.utils.Utility;

/**
 * Tap on the comment input of a guest: shows the snackbar that leads to login.
 */
public class LoginPromptListener implements View.OnClickListener {

    public final PostContentAdapter.CommentPreviewViewHolder holder;

    public LoginPromptListener(PostContentAdapter.CommentPreviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Utility.showLoginSnackbar(holder.adapter.activity, view).show();
    }
}
