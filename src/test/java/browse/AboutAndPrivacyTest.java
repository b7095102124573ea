package browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.URLSpan;

import com.zaltenia.R;
import com.zaltenia.activities.AboutUsActivity;
import com.zaltenia.activities.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAndPrivacyTest {

    @Test
    public void aboutShowsTheTextWithItsLinkAndBackCloses() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        CharSequence text = activity.descriptionView.getText();
        assertTrue(text.toString().endsWith(activity.getString(R.string.app_description)));
        URLSpan[] links = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePrivacyPolicyOpensItsPageOnThisMachine() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("http://localhost:8080/privacy-policy", shadowOf(activity.webView).getLastLoadedUrl());

        System.setProperty("privacy.policy.url", "http://127.0.0.1:9/privacy-policy");
        try {
            activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
            assertEquals("http://127.0.0.1:9/privacy-policy", shadowOf(activity.webView).getLastLoadedUrl());
        } finally {
            System.clearProperty("privacy.policy.url");
        }
    }
}
