package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.zaltenia.R;

import com.zaltenia.activities.DetailActivity1;

/**
 * Releases the playing video when its row leaves the list, unless it plays full screen (as
 * app.feed.AppAttachListener does for the pager's pages).
 */
public class DetailViewAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    public DetailViewAttachListener(DetailActivity1 activity) {
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Jzvd player = (Jzvd) view.findViewById(R.id.digiVideo);
        if (player == null) return;

        if (Jzvd.CURRENT_JZVD == null || !player.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) return;

        Jzvd current = Jzvd.CURRENT_JZVD;
        if (current != null && current.screen != Jzvd.SCREEN_FULLSCREEN) {
            Jzvd.releaseAllVideos();
        }
    }
}
