package browse;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.zaltenia.activities.LabelsActivity;
import com.zaltenia.activities.ResultActivity;
import com.zaltenia.activities.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private AppServer stub;
    private SearchActivity activity;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AppServer.waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
    }

    @After
    public void stop() {
        stub.stop();
    }

    @Test
    public void theServersLabelsBecomeTagsAndATagOpensItsLabel() {
        assertEquals(stub.server.labels.size(), activity.tagGroup.getChildCount());
        activity.tagGroup.getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Apple", next.getStringExtra("labelText"));
        assertEquals(2, next.getIntExtra("labelId", -1));
    }

    @Test
    public void theSearchActionOpensTheResultsAndAnEmptySearchIsRefused() {
        activity.edtSearch.setText("   ");
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.edtSearch.setText(" galaxy ");
        activity.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("galaxy", next.getStringExtra("textToSearch"));
    }

    @Test
    public void clearEmptiesTheFieldAndRetryLoadsTheTagsAgain() throws Exception {
        activity.edtSearch.setText("x");
        assertEquals(View.VISIBLE, activity.imgClear.getVisibility());
        activity.imgClear.performClick();
        assertEquals("", activity.edtSearch.getText().toString());
        assertEquals(View.GONE, activity.imgClear.getVisibility());

        activity.btnRetry.performClick();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        AppServer.waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.btnRetry.getVisibility());
    }
}
