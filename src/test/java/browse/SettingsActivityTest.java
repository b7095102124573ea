package browse;

import com.zaltenia.AppServer;
import com.zaltenia.ProcessStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import app.registration.NotificationRegistry;

import com.zaltenia.activities.MainActivity;
import com.zaltenia.activities.SettingsActivity;
import com.zaltenia.adapter.PostContentAdapter;
import com.zaltenia.application.G;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * A night mode choice recreates every activity AppCompat tracks; Robolectric leaves earlier tests'
     * activities alive but torn down, so only this test's activities are left tracked.
     */
    /** The process starts as on a device: the push SDK, which keeps the notification topics, starts with it. */
    @Before
    public void startProcess() {
        ProcessStart.installContentProviders();
    }

    /** The process ends: FileProvider keeps the paths of this process's files in a static cache. */
    @After
    public void endProcess() throws Exception {
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void forgetEarlierTestsActivities() throws Exception {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Taps the row, picks the option at index in its dialog and confirms. */
    private static void choose(LinearLayout row, int index) {
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachChoiceIsStoredAndShownOnItsRowAfterReopening() {
        SettingsActivity activity = open();
        choose(activity.notificationRow, 0);
        choose(activity.darkNightRow, 1);
        choose(activity.fontSizeRow, 2);
        choose(activity.autoPlayRow, 0);
        choose(activity.videoQualityRow, 0);

        assertEquals(0, G.getPrefInt("notificationStatus_dqwwh"));
        assertEquals(1, G.getPrefInt("darkNightStatus_dqwwh"));
        assertEquals(2, G.getPrefInt("fontSizeStatus_dqwwh"));
        assertEquals(0, G.getPrefInt("autoPlayVideoStatus_dqwwh"));
        assertEquals(0, G.getPrefInt("videoQualityStatus_dqwwh"));

        SettingsActivity reopened = open();
        assertEquals("هیچکدام", text(reopened.notificationText));
        assertEquals("ذخیره نیرو", text(reopened.darkNightText));
        assertEquals("فونت سایز بزرگ", text(reopened.fontSizeText));
        assertEquals("هرگز", text(reopened.autoPlayText));
        assertEquals("کیفیت پایین", text(reopened.videoQualityText));
    }

    @Test
    public void theFontSizeChoiceSetsTheDetailsTextSize() {
        choose(open().fontSizeRow, 0);
        assertEquals(14, new PostContentAdapter(null, null, false).fontSize);
        choose(open().fontSizeRow, 2);
        assertEquals(22, new PostContentAdapter(null, null, false).fontSize);
    }

    @Test
    public void theNotificationChoiceUnsubscribesOrSubscribesTheTopic() {
        SettingsActivity activity = open();
        choose(activity.notificationRow, 0);
        assertFalse(NotificationRegistry.isSubscribed("breakingNewsNotification"));
        choose(activity.notificationRow, 1);
        assertTrue(NotificationRegistry.isSubscribed("breakingNewsNotification"));
    }

    @Test
    public void theNightModeChoiceIsAppliedAndTheMainScreenRecreatesItself() throws Exception {
        choose(open().darkNightRow, 0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(G.getPrefBoolean("isDarkModeChangeNow"));

        AppServer stub = new AppServer();
        try {
            // the main screen, restored from its saved state, recreates itself once and clears the mark
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(new Bundle()).get();
            assertFalse(G.getPrefBoolean("isDarkModeChangeNow"));
            assertTrue(main.getResources().getConfiguration().isNightModeActive());
        } finally {
            stub.stop();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
