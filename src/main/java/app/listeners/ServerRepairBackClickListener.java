/*
 * Click handler for the back control on the server repair screen. It calls onBackPressed, so the
 * activity's own back handling runs rather than a plain finish.
 */
package app.listeners;

import android.view.View;

import com.zaltenia.activities.ServerRepairActivity;

public class ServerRepairBackClickListener implements View.OnClickListener {

    private final ServerRepairActivity activity;

    public ServerRepairBackClickListener(ServerRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
