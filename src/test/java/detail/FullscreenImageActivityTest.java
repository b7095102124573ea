package detail;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import app.model.CachedImage;

import com.zaltenia.activities.DetailActivity1;
import com.zaltenia.activities.FullscreenImageActivity;
import com.zaltenia.adapter.PostContentAdapter;
import com.zaltenia.application.G;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A gallery image of a post opens full screen, and its download saves and records the file. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenImageActivityTest {
    private AppServer stub;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
    }

    @After
    public void stop() {
        stub.stop();
    }

    @Test
    public void aGalleryImageOpensFullScreenAndDownloads() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity1.class).putExtra("id", 101);
        DetailActivity1 detail = Robolectric.buildActivity(DetailActivity1.class, intent).setup().get();
        AppServer.waitFor(() -> detail.adapter != null);
        int gallery = -1;
        for (int i = 4; i < detail.adapter.getItemCount() - 4; i++) if (detail.adapter.getItemViewType(i) == 9) gallery = i;
        PostContentAdapter.GalleryViewHolder row = (PostContentAdapter.GalleryViewHolder) AppServer.row(detail.recyclerView, gallery);
        AppServer.row(row.galleryList, 0).itemView.performClick();
        Intent open = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(FullscreenImageActivity.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("imageUrl");
        assertEquals(detail.post.getContentNodes().get(gallery - 4).getAttributes().images.get(0).getImage(), url);

        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FullscreenImageActivity activity = Robolectric.buildActivity(FullscreenImageActivity.class, open).setup().get();
        activity.downloadButton.performClick();

        AppServer.waitFor(() -> G.dbHelper.getCachedImage(url) != null);
        CachedImage saved = G.dbHelper.getCachedImage(url);
        File file = new File(saved.getPathStorage());
        assertTrue(file.exists() && file.length() > 0);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SampleNews"), file.getParentFile());
    }
}
