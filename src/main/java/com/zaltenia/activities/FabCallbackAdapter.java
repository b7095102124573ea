/*
 * Forwards FabCallback scroll events to the floating action button. Scrolling up calls the
 * button's a(), and scrolling down calls its b().
 */
package com.zaltenia.activities;

import com.zaltenia.widgets.FabCallback;

import com.melnykov.fab.FloatingActionButton;

class FabCallbackAdapter implements FabCallback {
    final CommentsActivity activity;
    final FloatingActionButton button;

    FabCallbackAdapter(CommentsActivity activity, FloatingActionButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onScrollUp() {
        button.a();
    }

    @Override
    public void onScrollDown() {
        button.b();
    }
}
