package co.brimevio.plus.notification.messages.downstream;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import actions.NotificationAction;
import app.messaging.upstream.MessageTypeInfo;
import co.brimevio.plus.notification.actions.AppAction;
import util.UrlUtils;

/**
 * A notification sent by the push server (downstream message type {@link #TYPE}): what the notification shows, its
 * buttons, what a tap does (its action) and how it sounds and lights. Absent fields keep the values set here.
 */
public final class NotificationMessage {
    public static final int TYPE = 1;

    public static final MessageTypeInfo<NotificationMessage> INFO =
            new MessageTypeInfo<NotificationMessage>(TYPE, moshi -> moshi.adapter(NotificationMessage.class)) {};

    @Json(name = "message_id") public String messageId;
    @Json(name = "title") public String title;
    @Json(name = "content") public String content;
    @Json(name = "big_title") public String bigTitle;
    @Json(name = "big_content") public String bigContent;
    @Json(name = "summary") public String summary;
    @Json(name = "image") public String imageUrl;
    @Json(name = "icon") public String iconUrl;
    @Json(name = "big_icon") public String bigIconUrl;
    @Json(name = "small_icon") public String smallIcon;
    @Json(name = "small_icon_url") public String smallIconUrl;
    @Json(name = "background_url") public String backgroundImageUrl;
    @Json(name = "buttons") public List<NotificationButton> buttons = new ArrayList<>();
    @Json(name = "action") public NotificationAction action = new AppAction();
    @Json(name = "ticker") public String ticker;
    @Json(name = "ongoing") public boolean ongoing;
    @Json(name = "channel_id") public String channelId;
    @Json(name = "led_color") public String ledColor;
    @Json(name = "led_on") public int ledOnTime = 500;
    @Json(name = "led_off") public int ledOffTime = 1000;
    @Json(name = "sound_url") public String soundUrl;
    @Json(name = "badge") public Integer badgeCount;
    @Json(name = "priority") public int priority;
    /** The highest app version code the message is for (a delayed message is dropped once the app is newer). */
    @Json(name = "max_av_code") public Long maxVersionCode;

    /** A led colour is a number (an ARGB int, possibly written as a decimal). */
    public boolean hasValidLedColor() {
        if (ledColor == null || ledColor.trim().isEmpty()) {
            return false;
        }
        try {
            Double.parseDouble(ledColor);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean hasValidSoundUrl() {
        return UrlUtils.isValidWebUrl(soundUrl);
    }
}
