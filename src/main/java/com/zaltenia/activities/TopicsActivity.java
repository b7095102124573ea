/*
 * Shows a fixed, unpaged list of categories. createArguments stores the list in a Bundle under one
 * key, and onCreate reads it back from the intent under that same key. The list is shown through
 * CategoryListAdapter wrapped in an animated adapter.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zaltenia.R;
import com.zaltenia.adapters.CategoryListAdapter;
import com.zaltenia.dialogs.AnimatedAdapters;
import com.zaltenia.objects.Category;

import java.util.ArrayList;

public class TopicsActivity extends MainActivity {
    public static Bundle createArguments(ArrayList<Category> categories) {
        Bundle b = new Bundle();
        b.putParcelableArrayList("kMdaQJazht", categories);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflateMenuView(R.layout.fragment_items_offline);
        ListView itemListView = (ListView) v.findViewById(R.id.items_listview);

        // Create array adapter
        ArrayList<Category> categories = getIntent().getParcelableArrayListExtra("kMdaQJazht");
        CategoryListAdapter adapter = new CategoryListAdapter(this, categories);
        itemListView.setAdapter(AnimatedAdapters.createAnimatedAdapter(itemListView, adapter));
    }
}
