/*
 * Finishes the fragment's host activity on click. The fragment must be attached, or getActivity()
 * is null.
 */
package app.feed;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final PostDetailFragment fragment;

    public CloseClickListener(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
