/*
 * Shows featured application sections as swipeable pages under a tab strip. A ViewPager backed by
 * FeaturedPagerAdapter is tied to a SlidingTabLayout, which turns black in night mode. The pager
 * opens on the last title, and page changes are reported through the tab layout to
 * ApplicationsPageChangeListener.
 */
package com.zaltenia.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltenia.R;
import com.zaltenia.adapters.pager.FeaturedPagerAdapter;
import com.zaltenia.widgets.slidingtab.SlidingTabLayout;

public class ApplicationsActivity extends MainActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View view = inflateMenuView(R.layout.fragment_applications);

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.applications_viewpager);
        viewPager.setAdapter(new FeaturedPagerAdapter(getSupportFragmentManager()));
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);

        final SlidingTabLayout tabs = (SlidingTabLayout) view.findViewById(R.id.applications_tabs);
        tabs.setViewPager(viewPager);
        if(SettingsActivity.isNightMode(getApplicationContext())){
            tabs.setBackgroundColor(Color.BLACK);
        }
        // Opens on the last entry of FeaturedPagerAdapter.titles; with four titles that is page 3.
        viewPager.setCurrentItem(FeaturedPagerAdapter.titles.length - 1);

        tabs.setOnPageChangeListener(new ApplicationsPageChangeListener(this));
    }
}
