package browse;

import com.zaltenia.AppServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zaltenia.activities.ContactUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    private AppServer stub;
    private ContactUsActivity activity;

    @Before
    public void start() throws Exception {
        stub = new AppServer();
        activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
    }

    @After
    public void stop() {
        stub.stop();
    }

    @Test
    public void aMessageReachesTheServerAndTheScreenCloses() throws Exception {
        activity.subjectInput.setText("پیشنهاد");
        activity.messageInput.setText("بخش بازی‌ها را بیشتر کنید");
        activity.sendButton.performClick();

        AppServer.waitFor(activity::isFinishing);
        JsonObject sent = stub.server.contactMessages.get(0);
        assertEquals("پیشنهاد", sent.get("subject").getAsString());
        assertEquals("بخش بازی‌ها را بیشتر کنید", sent.get("message").getAsString());
        assertEquals("پیام شما دریافت شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnythingIsSent() throws Exception {
        activity.sendButton.performClick();
        assertEquals("لطفا عنوان خود را وارد کنید", ShadowToast.getTextOfLatestToast());

        activity.subjectInput.setText("پیشنهاد");
        activity.sendButton.performClick();
        assertEquals("لطفا متن خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        AppServer.waitFor(() -> true);
        assertTrue(stub.server.contactMessages.isEmpty());
    }
}
