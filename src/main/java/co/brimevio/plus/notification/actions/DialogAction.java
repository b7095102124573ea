package co.brimevio.plus.notification.actions;

import android.content.Context;
import android.content.Intent;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import actions.NotificationAction;
import co.brimevio.plus.notification.messages.downstream.NotificationButton;
import co.brimevio.plus.notification.ui.DialogActivity;

/**
 * Shows a dialog in the SDK's dialog screen: a title, a text, an image (downloaded while the notification is built,
 * its DIALOG_ICON step) and buttons, each with its own action (action_type "G").
 */
public final class DialogAction extends NotificationAction {
    @Json(name = "title") public String title;
    @Json(name = "content") public String content;
    @Json(name = "image") public String imageUrl;
    @Json(name = "buttons") public List<NotificationButton> buttons = new ArrayList<>();

    @Override
    public void execute(Context context) {
        context.startActivity(new Intent(context, DialogActivity.class)
                .putExtra(DialogActivity.EXTRA_DIALOG, DialogActivity.toJson(this))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
