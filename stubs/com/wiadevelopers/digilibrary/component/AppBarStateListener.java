// Stands in for the bundled UI library com.wiadevelopers.digilibrary (not served here):
// tells the collapse progress of an AppBarLayout on every offset, and its state when it changes.
package com.wiadevelopers.digilibrary.component;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener extends AppBarOffsetListener {
    public enum State {EXPANDED, COLLAPSED, IDLE}

    private State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        super.onOffsetChanged(appBarLayout, verticalOffset);
        State now = progress == 0f ? State.EXPANDED : progress == 1f ? State.COLLAPSED : State.IDLE;
        if (now != state) {
            state = now;
            onStateChanged(appBarLayout, now);
        }
        onOffsetChanged(now, progress);
    }

    public abstract void onOffsetChanged(State state, float offset);

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
