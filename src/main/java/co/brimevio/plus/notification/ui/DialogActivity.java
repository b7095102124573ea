package co.brimevio.plus.notification.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.util.List;

import co.brimevio.plus.notification.actions.DialogAction;
import co.brimevio.plus.notification.messages.downstream.NotificationButton;
import kotlin.Pair;
import logging.LogHelper;
import notification.NotificationComponent;

/**
 * The push SDK's dialog screen (DialogAction): a dialog over the current screen with the action's title, text and
 * image (from the downloader's cache, where the notification's build put it) and up to three of its buttons; a
 * button runs its own action. The screen closes with the dialog.
 */
public final class DialogActivity extends Activity {
    public static final String EXTRA_DIALOG = "dialog";

    public static String toJson(DialogAction action) {
        return component().moshi.classAdapter(DialogAction.class).toJson(action);
    }

    private static NotificationComponent component() {
        NotificationComponent component = NotificationComponent.getInstance();
        if (component == null) {
            throw new IllegalStateException("The push SDK has not started");
        }
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogAction dialog;
        try {
            dialog = component().moshi.classAdapter(DialogAction.class).fromJson(getIntent().getStringExtra(EXTRA_DIALOG));
        } catch (IOException | RuntimeException e) {
            LogHelper.logger.errorWithThrowable("Notification", "Could not show the notification's dialog", e);
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(dialog.title).setMessage(dialog.content);
        if (dialog.imageUrl != null) {
            File image = component().fileDownloader.cacheFile(dialog.imageUrl);
            Bitmap bitmap = image.isFile() ? BitmapFactory.decodeFile(image.getPath()) : null;
            if (bitmap != null) {
                builder.setIcon(new BitmapDrawable(getResources(), bitmap));
            }
        }
        List<NotificationButton> buttons = dialog.buttons;
        for (int i = 0; i < buttons.size() && i < 3; i++) {
            NotificationButton button = buttons.get(i);
            DialogInterface.OnClickListener onClick = (d, w) -> {
                LogHelper.logger.info("Notification", "Notification dialog button clicked", new Pair<>("Button Id", button.id));
                button.action.execute(this);
            };
            if (i == 0) {
                builder.setPositiveButton(button.text, onClick);
            } else if (i == 1) {
                builder.setNegativeButton(button.text, onClick);
            } else {
                builder.setNeutralButton(button.text, onClick);
            }
        }
        builder.setOnDismissListener(d -> finish());
        builder.show();
    }
}
