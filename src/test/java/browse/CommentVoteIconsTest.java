package browse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.reviews.ReviewAdapter;

import com.zaltenia.AppServer;
import com.zaltenia.activities.CommentsActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The comments screen's vote buttons draw their thumbs from the icon font that an AAR ships in its assets.
 * Saves a PNG of the screen, after a vote, as target/screens/comments-votes.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CommentVoteIconsTest {
    private AppServer stub;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
    }

    @After
    public void stop() {
        stub.stop();
    }

    private static Bitmap icon(ImageView button) {
        return ((BitmapDrawable) button.getDrawable()).getBitmap();
    }

    private static boolean drawsSomething(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) >>> 24 != 0) return true;
            }
        }
        return false;
    }

    @Test
    public void theThumbsAreTwoGlyphsOfTheIconFont() throws Exception {
        stub.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("id", 101);
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        AppServer.waitFor(() -> activity.loadingLayout.getVisibility() == View.GONE);
        RecyclerView list = activity.commentsRecycler;
        AppServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        ReviewAdapter.ReviewViewHolder row = (ReviewAdapter.ReviewViewHolder) list.findViewHolderForAdapterPosition(0);

        // a glyph the font lacks, or a font not found, draws one and the same box for both thumbs
        Bitmap up = icon(row.thumbUpButton);
        Bitmap down = icon(row.thumbDownButton);
        assertTrue(drawsSomething(up));
        assertFalse("the thumbs up and down draw the same shape", up.sameAs(down));

        int votes = stub.server.votes.size();
        row.thumbUpButton.performClick();
        AppServer.waitFor(() -> stub.server.votes.size() == votes + 1);
        saveScreen(activity, "comments-votes");
    }

    private static void saveScreen(CommentsActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
