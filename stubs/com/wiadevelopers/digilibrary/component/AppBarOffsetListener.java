// Stands in for the bundled UI library com.wiadevelopers.digilibrary (not served here):
// follows an AppBarLayout's collapse as progress, 0 expanded to 1 collapsed.
package com.wiadevelopers.digilibrary.component;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public float progress;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        progress = range == 0 ? 0f : Math.abs(verticalOffset) / (float) range;
    }
}
