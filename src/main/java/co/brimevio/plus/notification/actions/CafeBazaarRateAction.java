package co.brimevio.plus.notification.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import actions.NotificationAction;

/**
 * Opens the app's rating page in the Cafe Bazaar store app (action_type "C").
 */
public final class CafeBazaarRateAction extends NotificationAction {
    @Override
    public void execute(Context context) {
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=" + context.getPackageName()));
        intent.setPackage("com.farsitel.bazaar");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
