/*
 * Click listener that closes the about screen by finishing the AboutUsActivity it was built with,
 * whatever view was clicked.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.AboutUsActivity;

public class AboutUsCloseListener implements View.OnClickListener {
    public final AboutUsActivity activity;

    public AboutUsCloseListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
