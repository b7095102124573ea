/*
 * Stops video playback when a list row holding the currently playing Jzvd player leaves the
 * window, unless that player is in fullscreen. Attaching a row does nothing.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

public class AppAttachListener implements RecyclerView.OnChildAttachStateChangeListener {


    public AppAttachListener(PostDetailFragment fragment){

    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // Rows that have no player view under this id are ignored.
        Jzvd banner = (Jzvd) view.findViewById(2131362043);
        if (banner == null) return;

        if (Jzvd.CURRENT_JZVD == null || !banner.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) return;

        // Destroys the current banner when the detached item is the one showing it
        Jzvd current = Jzvd.CURRENT_JZVD;
        // Fullscreen playback is left running, so scrolling its row away doesn't end it.
        if (current != null && current.screen != Jzvd.SCREEN_FULLSCREEN) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {

    }
}
