/*
 * Opens a tabbed pager of topics. newInstance packs a title, a topic list and a chosen position
 * into extras, and onCreate reads them back under the same keys. onCreate then builds a
 * TopicPagerAdapter, links it to the SlidingTabLayout and selects the page for that position. The
 * tab strip turns black in night mode.
 */
package com.zaltenia.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltenia.R;
import com.zaltenia.adapters.pager.TopicPagerAdapter;
import com.zaltenia.objects.Topic;
import com.zaltenia.widgets.slidingtab.SlidingTabLayout;

import java.util.ArrayList;

public class BestApplicationActivity extends MainActivity {
    /**
     * The three keys must match the ones onCreate reads. Topics travel as a parcelable list.
     */
    public static Bundle newInstance(String title, ArrayList<Topic> topics, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("i0Kyixqgnw", title);
        bundle.putParcelableArrayList("N63zDyfbv1", topics);
        bundle.putInt("qYm9GCHi44", position);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        ArrayList<Topic> topics = bundle.getParcelableArrayList("N63zDyfbv1");
        // position counts from the start of topics; with 5 topics and position 1, the pager opens
        // on page 5 − 1 − 1 = 3.
        int position = bundle.getInt("qYm9GCHi44");
        String title = bundle.getString("i0Kyixqgnw");

        final View view = inflateMenuView(R.layout.fragment_applications);

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.applications_viewpager);
        viewPager.setAdapter(TopicPagerAdapter.newInstance(getSupportFragmentManager(), title, topics));
        // Keeps up to twenty pages on each side alive, so with up to 41 topics no page is rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(20);

        final SlidingTabLayout tabs = (SlidingTabLayout) view.findViewById(R.id.applications_tabs);
        tabs.setViewPager(viewPager);
        if(SettingsActivity.isNightMode(getApplicationContext())){
            tabs.setBackgroundColor(Color.BLACK);
        }
        // Tabs are laid out right to left, so the index is mirrored
        viewPager.setCurrentItem(topics.size() - position - 1);
    }
}
