/*
 * Shares the fragment's post through Utility.shareContent, passing its title, its short link, its
 * id as a string and a fixed source tag. Clicks while the post is null do nothing.
 */
package app.feed;

import android.view.View;

import com.zaltenia.utils.Utility;

public class PostClickListener implements View.OnClickListener {
    public final PostDetailFragment fragment;

    public PostClickListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.post != null) {
            Utility.shareContent(fragment.getActivity(), fragment.post.title,
                    fragment.post.shortlink,
                    fragment.post.id + "",
                    "detailPost");
        }
    }

}
