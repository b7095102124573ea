package dialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import actions.NotificationAction;
import co.brimevio.plus.notification.actions.DialogAction;
import co.brimevio.plus.notification.messages.downstream.NotificationButton;
import co.brimevio.plus.notification.messages.downstream.NotificationMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import notification.BuilderStepMapper;
import notification.NotificationBuilder;
import util.UrlUtils;

/**
 * The DIALOG_ICON build step: downloads the image of each dialog the notification's actions (its own and its
 * buttons') show, into the downloader's cache, where the dialog screen finds it. This is TaskRunner's type 2
 * (TaskRunner is not in the build yet; BuilderStepMapper goes back to it when it is).
 */
public final class DialogIconAction implements Function0<Unit> {
    public final BuilderStepMapper mapper;

    public DialogIconAction(BuilderStepMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public Unit invoke() {
        NotificationBuilder builder = mapper.builder;
        NotificationMessage message = builder.getMessage();
        List<NotificationAction> actions = new ArrayList<>();
        actions.add(message.action);
        for (NotificationButton button : message.buttons) {
            actions.add(button.action);
        }
        for (NotificationAction action : actions) {
            if (action instanceof DialogAction && UrlUtils.isValidWebUrl(((DialogAction) action).imageUrl)) {
                try {
                    builder.getFileDownloader().download(((DialogAction) action).imageUrl);
                } catch (IOException e) {
                    throw new IllegalStateException("Could not download the dialog's image", e);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
