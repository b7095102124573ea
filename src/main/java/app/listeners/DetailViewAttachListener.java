package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.zaltenia.R;
import com.zaltenia.activities.DetailActivity1;

/**
 * Releases the playing video when its row leaves the list, unless it plays full screen.
 */
public class DetailViewAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    public DetailViewAttachListener(DetailActivity1 activity) {
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        Jzvd player = view.findViewById(R.id.video);
        if (player == null || Jzvd.CURRENT_JZVD == null) return;
        if (player.jzDataSource != null && player.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())
                && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
            Jzvd.releaseAllVideos();
        }
    }
}
