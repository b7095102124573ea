/*
 * Lists five settings rows, each with its own click listener, and shows each setting's current
 * value as text. refreshStatusTexts reads stored integers through G.getPrefInt, substitutes a
 * default when the value is -1, and maps each code to a label. onCreate puts a
 * NotificationSwitchListener into the static PreferenceManager.listener slot, and onDestroy clears
 * it. showSettingOptions builds a single-choice dialog for a SettingKey, sharing one status array
 * between its choice and confirm listeners.
 */
package com.zaltenia.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.bookmark.net.ApiClient;

import app.listeners.AutoPlayClickListener;
import app.listeners.DarkNightClickListener;
import app.listeners.DismissDialogListener;
import app.listeners.FontSizeClickListener;
import app.listeners.NotificationSwitchListener;
import app.listeners.SettingsChoiceListener;
import app.listeners.SettingsClickListener;
import app.listeners.SettingsCloseListener;
import app.listeners.SettingsOptionClickListener;
import app.listeners.VideoQualityClickListener;

import com.zaltenia.R;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;
import com.google.android.material.textview.MaterialTextView;

import app.settings.SettingKey;

import prefs.PreferenceManager;

import api.DigiAPI;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class SettingsActivity extends AppCompatActivity
{
    public LinearLayout notificationRow;
    public LinearLayout darkNightRow;
    public LinearLayout fontSizeRow;
    public LinearLayout autoPlayRow;
    public LinearLayout videoQualityRow;
    public MaterialTextView notificationText;
    public MaterialTextView darkNightText;
    public MaterialTextView fontSizeText;
    public MaterialTextView autoPlayText;
    public MaterialTextView videoQualityText;
    public AppCompatImageView backButton;
    public DigiAPI digiApi;
    public WebView webView;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Kept so onDestroy can tell whether the static slot still holds this instance's listener.
     */
    private NotificationSwitchListener notificationSwitchListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_settings );
        notificationRow = findViewById( R.id.notificationRow );
        darkNightRow = findViewById( R.id.darkNightRow );
        fontSizeRow = findViewById( R.id.fontSizeRow );
        autoPlayRow = findViewById( R.id.autoPlayRow );
        videoQualityRow = findViewById( R.id.videoQualityRow );
        notificationText = findViewById( R.id.notificationText );
        darkNightText = findViewById( R.id.darkNightText );
        fontSizeText = findViewById( R.id.fontSizeText );
        autoPlayText = findViewById( R.id.autoPlayText );
        videoQualityText = findViewById( R.id.videoQualityText );
        backButton = findViewById( R.id.imgBack );
        webView = findViewById( R.id.webView );
        Utility.applyThemeWindowStyle( this,getWindow() );
        Utility.loadAnalyticsScript( webView );
        digiApi = ApiClient.createService( DigiAPI.class );
        notificationRow.setOnClickListener( new SettingsClickListener(this ) );
        darkNightRow.setOnClickListener( new DarkNightClickListener( this) );
        fontSizeRow.setOnClickListener( new FontSizeClickListener( this) );
        autoPlayRow.setOnClickListener( new AutoPlayClickListener( this) );
        videoQualityRow.setOnClickListener( new VideoQualityClickListener( this) );
        backButton.setOnClickListener( new SettingsCloseListener( this) );
        notificationSwitchListener = new NotificationSwitchListener( this);
        PreferenceManager.listener = notificationSwitchListener;
        refreshStatusTexts();
    }

    @Override
    protected void onDestroy()
    {
        // Clears the static slot only while it still holds this activity's listener, so a listener
        // installed later by another instance stays in place.
        if (PreferenceManager.listener == notificationSwitchListener)
            PreferenceManager.listener = null;
        super.onDestroy();
    }

    public final void refreshStatusTexts()
    {
        // A stored -1 counts as unset and falls back to 1; for notifications, 0 picks one label
        // and every other value picks the other.
        int notificationStatus = G.getPrefInt("notificationStatus_dqwwh");
        if (notificationStatus == -1)
            notificationStatus = 1;

        notificationText.setText(notificationStatus == 0 ? "هیچکدام" : "فقط اخبار مهم را نمایش بده");

        int darkNightStatus = G.getPrefInt("darkNightStatus_dqwwh");
        if (darkNightStatus == -1)
            darkNightStatus = 2;

        // 0 and 1 have their own labels; any other value, including the default 2, gets the third.
        darkNightText.setText(darkNightStatus == 0 ? "فعال" : (darkNightStatus == 1 ? "ذخیره نیرو" : "غیرفعال"));

        int fontSizeStatus = G.getPrefInt("fontSizeStatus_dqwwh");
        if (fontSizeStatus == -1)
            fontSizeStatus = 1;

        // Unset font size defaults to 1, the middle label; values other than 0 and 1 give the
        // third label, and video quality below follows the same pattern.
        fontSizeText.setText(fontSizeStatus == 0 ? "فونت سایز کوچک" : (fontSizeStatus == 1 ? "فونت سایز متوسط" : "فونت سایز بزرگ"));

        G.getPrefInt("autoPlayVideoStatus_dqwwh");

        autoPlayText.setText("هرگز");

        int videoQuality = G.getPrefInt("videoQualityStatus_dqwwh");
        if (videoQuality == -1)
            videoQuality = 1;
        
        videoQualityText.setText(videoQuality == 0 ? "کیفیت پایین"  : (videoQuality == 1 ? "کیفیت متوسط" : "کیفیت خوب"));

        // Runs after every label update, including the first call from onCreate.
        PreferenceManager.PreferenceWriter.notifyChanged();
    }

    /**
     * options supplies the row labels and status[0] the current choice; key picks the title and is
     * passed to the confirm listener.
     */
    public static void showSettingOptions(SettingsActivity settingsActivity, String[] options , int[] status, SettingKey key)
    {
        // Any key not matched here gets a fallback title.
        String title = key == SettingKey.NOTIFICATION ? "نوتیفیکیشن" : (key == SettingKey.DARK_NIGHT ? "حالت شب" : key == SettingKey.FONT_SIZE ? "فونت سایز" : (key == SettingKey.AUTO_PLAY_VIDEO ? "پخش اتوماتیک ویدئو" : key == SettingKey.VIDEO_QUALITY ? "کیفیت پخش ویدئو"  : "ناشناس"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(settingsActivity, R.layout.array_adapter_item, options);
        // status[0] is the preselected row, and the same array instance is passed to both
        // SettingsChoiceListener and SettingsOptionClickListener.
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(settingsActivity, R.style.RtlAlertDialogStyle)
                .setTitle(title)
                .setCancelable(true)
                .setSingleChoiceItems(adapter, status[0], new SettingsChoiceListener(settingsActivity,  status));
        // Because the dialog is cancelable, back or an outside tap closes it without the confirm
        // listener running; the cancel button uses the shared DismissDialogListener.INSTANCE.
        builder.setPositiveButton("تایید", new SettingsOptionClickListener(settingsActivity, key,  status))
                .setNegativeButton("لغو", DismissDialogListener.INSTANCE).show();
    }
}
