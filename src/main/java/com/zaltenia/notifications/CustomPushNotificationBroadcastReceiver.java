/*
 * Turns Parse push intents into Android notifications. getNotification reads the JSON payload from
 * the com.parse.Data extra and switches on its type field. A "message" type goes to
 * buildMessageNotification and a "wp-post" type goes to buildArticleNotification; any other type,
 * or a JSON error, yields null. Both builders wake the screen if it is off, build a PendingIntent
 * keyed by a push-supplied id, add sound and vibration as SettingsActivity allows, and then
 * release the wake lock. onReceive runs the inherited handling and then records an app-open event.
 */
package com.zaltenia.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.bs;
import android.support.v4.app.bt;

import com.zaltenia.R;
import com.zaltenia.activities.DetailsActivity;
import com.zaltenia.activities.HomeActivity;
import com.zaltenia.activities.SettingsActivity;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPushNotificationBroadcastReceiver extends ParsePushBroadcastReceiver
{
    /**
     * Builds a notification for a free-form message. A null or empty link opens HomeActivity; any
     * other link is parsed as a URI and handed to a view intent.
     */
    private static Notification buildMessageNotification(final Context context, String title, String ticker, String message, String link, int id)
    {
        PowerManager prMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock prWakeLock = null;
        // The wake lock is taken only while the screen is off, so the null check before returning
        // releases it only when it was actually acquired.
        if (!prMgr.isScreenOn())
        {
            prWakeLock = prMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Technews");
            prWakeLock.acquire();
        }

        Intent intent = null;

        if (link == null || link.equals(""))
        {
            // no link - open home activity
            intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        else
        {
            // link available - open link
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }

        // The id is the request code, so pushes with different ids keep separate PendingIntents.
        // With FLAG_CANCEL_CURRENT, a repeat of the same id and intent cancels the old
        // PendingIntent before the new one is made.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        bs bigTextStyle = new bs();
        bigTextStyle.a(title);
        bigTextStyle.b(message);

        Notification notice = new bt(context)
                .a(R.mipmap.ic_launcher)
                .a(pendingIntent)
                .c(ticker)
                .b(message)
                .a(title)
                .a(true)
                .a(0xFF0000FF, 500, 500)
                .a(bigTextStyle)
                .a();

        // Auto-cancel removes the notification once it is tapped. The sound and vibration bits are
        // ORed into defaults independently and read from settings at build time, so a settings
        // change applies to the next push.
        notice.flags |= Notification.FLAG_AUTO_CANCEL;
        if (SettingsActivity.isRingtoneEnabled(context))
            notice.defaults |= Notification.DEFAULT_SOUND;
        if (SettingsActivity.isVibrateEnabled(context))
            notice.defaults |= Notification.DEFAULT_VIBRATE;

        if (prWakeLock != null)
            prWakeLock.release();
        return notice;
    }

    /**
     * Builds a notification that opens DetailsActivity for the article id. The id must be a
     * decimal integer string because Integer.parseInt also turns it into the request code; for
     * example, "1523" gives request code 1523, while a non-numeric id throws
     * NumberFormatException.
     */
    private static Notification buildArticleNotification(final Context context, String id, String title, boolean isBreaking)
    {
        PowerManager prMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock prWakeLock = null;
        if (!prMgr.isScreenOn())
        {
            prWakeLock = prMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Technews");
            prWakeLock.acquire();
        }

        Intent intent = new Intent(context, DetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(DetailsActivity.createAppArgs(id));
        int requestCode = Integer.parseInt(id);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // isBreaking only chooses which of the two fixed labels is used, and the article title
        // supplies the rest of the text.
        String detailsTitle = "Technews - مقاله جدید";
        if (isBreaking)
            detailsTitle = "Technews - خبر فوری";

        bs bigTextStyle = new bs();
        bigTextStyle.a(detailsTitle);
        bigTextStyle.b(title);

        Notification noti = new bt(context)
                .a(R.mipmap.ic_launcher)
                .a(pendingIntent)
                .c(title)
                .b(title)
                .a(detailsTitle)
                .a(true)
                .a(0xFF0000FF, 500, 500)
                .a(bigTextStyle)
                .a();

        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        if (SettingsActivity.isRingtoneEnabled(context))
            noti.defaults |= Notification.DEFAULT_SOUND;
        if (SettingsActivity.isVibrateEnabled(context))
            noti.defaults |= Notification.DEFAULT_VIBRATE;

        if (prWakeLock != null)
            prWakeLock.release();

        return noti;
    }

    /**
     * Returns the payload as a JSONObject, or prints the stack trace and returns null when the
     * string is not valid JSON.
     */
    private JSONObject parseData(Intent intent)
    {
        JSONObject json = null;
        try
        {
            json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected Notification getNotification(final Context context, final Intent intent)
    {
        // null if error
        JSONObject json = parseData(intent);
        if (json == null)
            return null;

        try
        {
            // message notification
            if (json.getString("type").equals("message"))
            {
                // content is a JSON-encoded string nested inside the payload, so it is parsed a
                // second time, e.g. {"type":"message","content":"{\"title\":\"a\"}"}.
                JSONObject data = new JSONObject(json.getString("content"));
                // All five keys are required. A missing key or a non-integer id throws
                // JSONException, which ends in the null return below.
                return buildMessageNotification(context,
                        data.getString("title"),
                        data.getString("ticker"),
                        data.getString("message"),
                        data.getString("url"),
                        data.getInt("id"));
            }
            // wp-post notification
            else if (json.getString("type").equals("wp-post"))
            {
                JSONObject data = new JSONObject(json.getString("content"));
                return buildArticleNotification(context,
                        data.getString("id"),
                        data.getString("title"),
                        data.getString("is_breaking_news").equals("1"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        // Runs after the inherited handling, so every received push intent is also passed to Parse
        // analytics as an app open.
        ParseAnalytics.trackAppOpenedInBackground(intent);
    }
}
