/*
 * Lists the favourite posts read once from PostDatabase in onCreate, or shows a no-content message
 * when there are none. The PostAdapter is wrapped by AnimatedAdapters before it is set on the
 * list, and onResume asks the adapter to redraw.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zaltenia.R;
import com.zaltenia.adapters.PostAdapter;
import com.zaltenia.dialogs.AnimatedAdapters;
import com.zaltenia.dialogs.Analytics;
import com.zaltenia.dialogs.PostDatabase;
import com.zaltenia.objects.PostItem;
import com.zaltenia.widgets.PersianTextView;

import java.util.ArrayList;

public class FavoritesActivity extends MainActivity {
    public PersianTextView noContentText;
    private PostAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.trackScreen("برگزیده های من");

        View contentView = inflateMenuView(R.layout.fragment_favorites);

        ListView listView = (ListView) contentView.findViewById(R.id.favorites_listview);
        noContentText = (PersianTextView) contentView.findViewById(R.id.favorites_no_content);

        ArrayList<PostItem> favItems = PostDatabase.getInstance(this).getFavorites();
        // An empty favourites list hides the ListView and never creates the adapter.
        if (favItems.size() == 0) {
            listView.setVisibility(View.GONE);
            noContentText.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noContentText.setVisibility(View.GONE);

            adapter = new PostAdapter(this, favItems, true, false);
            listView.setAdapter(AnimatedAdapters.createAnimatedAdapter(listView, adapter));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null when there were no favourites at creation, so nothing is redrawn; since
        // the list is read only in onCreate, favourites added later do not appear here.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
