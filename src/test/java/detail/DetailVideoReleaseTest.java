package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.zaltenia.AppServer;
import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.adapter.PostContentAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A post's video (post 101 has one): released when its row leaves the list, unless it plays full screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailVideoReleaseTest {
    private AppServer stub;
    private DetailActivity1 activity;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
    }

    @After
    public void stop() {
        Jzvd.backPress();
        Jzvd.releaseAllVideos();
        stub.stop();
    }

    /** Opens post 101 and starts the video in its row. */
    private PostContentAdapter.VideoViewHolder startVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity1.class).putExtra("id", 101);
        activity = Robolectric.buildActivity(DetailActivity1.class, intent).setup().get();
        AppServer.waitFor(() -> activity.adapter != null);
        PostContentAdapter.VideoViewHolder row = null;
        for (int i = 0; row == null; i++) {
            RecyclerView.ViewHolder holder = AppServer.row(activity.recyclerView, i);
            if (holder instanceof PostContentAdapter.VideoViewHolder) row = (PostContentAdapter.VideoViewHolder) holder;
        }
        row.videoPlayer.startVideo();
        assertSame(row.videoPlayer, Jzvd.CURRENT_JZVD);
        return row;
    }

    /** Lays the list out a screen tall from its top, which the video's row, further down, leaves. */
    private void showTheTop() {
        RecyclerView list = activity.recyclerView;
        list.scrollToPosition(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aVideoIsReleasedWhenItsRowLeavesTheList() throws Exception {
        PostContentAdapter.VideoViewHolder row = startVideo();

        showTheTop();

        assertNull("the row is out of the list", row.itemView.getParent());
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, row.videoPlayer.state);
    }

    @Test
    public void aVideoPlayingFullScreenIsKept() throws Exception {
        PostContentAdapter.VideoViewHolder row = startVideo();
        row.videoPlayer.fullscreenButton.performClick();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, row.videoPlayer.screen);

        showTheTop();

        assertNull("the row is out of the list", row.itemView.getParent());
        assertSame(row.videoPlayer, Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_PREPARING, row.videoPlayer.state);
    }
}
