/*
 * Backs the settings list from a fixed table of ListItem entries and the default
 * SharedPreferences. getItemViewType marks the font entry as a two-choice row and every other
 * entry as a switch row. getView builds each row with a view holder kept in the view's tag.
 * Changes reach onSettingChanged, which stores the boolean and then, by key, sends analytics,
 * changes the Parse push subscription or redraws the list.
 */
package com.zaltenia.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltenia.R;
import com.zaltenia.activities.SettingsActivity;
import com.zaltenia.dialogs.Analytics;
import com.zaltenia.dialogs.UiUtils;
import com.zaltenia.objects.ListItem;
import com.zaltenia.widgets.PersianTextView;
import com.parse.ParsePush;

public class SettingsAdapter extends BaseAdapter {
    /**
     * List order follows this array. getSettingView reads the title id from minValue, the summary
     * id from maxValue and the default from enabled. The font row's -1 summary is never read,
     * because getFontView does not use maxValue.
     */
    private static final ListItem[] items = {
        new ListItem("pref_breaking_news", R.string.settings_breaking_news_title, R.string.settings_breaking_news_summary, true),
        new ListItem("pref_ringtone", R.string.settings_ringtone_title, R.string.settings_ringtone_summary, true),
        new ListItem("pref_vibrate", R.string.settings_vibrate_title, R.string.settings_vibrate_summary, false),
        new ListItem("pref_font", R.string.settings_font_title, -1, false),
        new ListItem("pref_keep_screen_on", R.string.settings_keep_screen_on_title, R.string.settings_keep_screen_off_summary, true)
    };

    private SharedPreferences preferences;
    private Context context;

    /**
     * The context is kept for inflating rows, resource lookups and night-mode checks.
     */
    public SettingsAdapter(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    /**
     * Rows come from the items array by position in getView, not through getItem or getItemId.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return (getItemViewType(position) == 0) ?
                getSettingView(position, convertView, parent) :
                getFontView(position, convertView, parent);
    }

    private View getSettingView(int position, View convertView, ViewGroup parent) {
        SwitchItemViewHolder holder;

        // A recycled view is reused only if its tag holds a SwitchItemViewHolder; otherwise a new
        // switch row is inflated. Night-mode colours are applied only when a row is inflated.
        if (convertView == null || convertView.getTag().getClass() != SwitchItemViewHolder.class) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
            holder = new SwitchItemViewHolder();
            holder.card = (CardView) convertView.findViewById(R.id.item_setting_card);
            holder.title = (PersianTextView) convertView.findViewById(R.id.item_setting_title);
            holder.subtitle = (PersianTextView) convertView.findViewById(R.id.item_setting_summary);
            holder.toggle = (SwitchCompat) convertView.findViewById(R.id.item_setting_switch);
            if(SettingsActivity.isNightMode(context)) {
                holder.card.setCardBackgroundColor(Color.BLACK);
                holder.title.setTextColor(Color.WHITE);
            }
            convertView.setTag(holder);
        } else {
            holder = (SwitchItemViewHolder) convertView.getTag();
        }

        ListItem item = items[position];

        holder.title.setText(context.getResources().getString(item.minValue));
        holder.subtitle.setText(context.getResources().getString(item.maxValue));
        // The old listener is cleared before setChecked. Otherwise showing the stored value on a
        // recycled row would fire onSettingChanged under the previous item's key.
        holder.toggle.setOnCheckedChangeListener(null);
        // Uses the stored value, or the entry's default when the key was never saved.
        holder.toggle.setChecked(preferences.getBoolean(item.label, item.enabled));
        holder.toggle.setOnCheckedChangeListener(new CheckedChangeListener(this, item));
        holder.card.setOnClickListener(new ToggleClickListener(this, holder));

        return convertView;
    }

    private View getFontView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        // The same tag-class check as the switch row, so a switch row's view is never bound as a
        // font row.
        if (convertView == null || convertView.getTag().getClass() != ItemViewHolder.class) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setting_font, parent, false);
            holder = new ItemViewHolder();
            holder.card = (CardView) convertView.findViewById(R.id.item_setting_font_card);
            holder.title = (PersianTextView) convertView.findViewById(R.id.item_setting_font_title);
            holder.subtitle = (PersianTextView) convertView.findViewById(R.id.item_setting_font_text1);
            holder.detail = (PersianTextView) convertView.findViewById(R.id.item_setting_font_text2);
            if(SettingsActivity.isNightMode(context)) {
                holder.card.setCardBackgroundColor(Color.BLACK);
                holder.title.setTextColor(Color.WHITE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ListItem item = items[position];

        // The font choice is one boolean under the pref_font key. The subtitle and detail
        // listeners below set it false and true respectively through the adapter.
        boolean fontLight = preferences.getBoolean(item.label, item.enabled);
        applyFontStyle(holder, fontLight);
        holder.subtitle.setOnClickListener(new DisableClickListener(this, item, holder));
        holder.detail.setOnClickListener(new EnableClickListener(this, item, holder));

        return convertView;
    }

    // Highlights one of the two font choices and dims the other
    void applyFontStyle(ItemViewHolder holder, boolean selected) {
        // With selected true, the subtitle gets UiUtils.getSelectedBackground and color2 text, and
        // the detail gets the item_settings_font_background_selected drawable. With false the two
        // swap roles. The contrast text is black in night mode and white otherwise.
        if (selected) {
            holder.subtitle.setBackgroundDrawable(UiUtils.getSelectedBackground(context));
            holder.detail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_settings_font_background_selected));
            holder.subtitle.setTextColor(context.getResources().getColor(R.color.color2));
            if(SettingsActivity.isNightMode(context)) {
                holder.detail.setTextColor(Color.BLACK);
            } else {
                holder.detail.setTextColor(Color.WHITE);
            }
        } else {
            holder.subtitle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.item_settings_font_background_selected));
            holder.detail.setBackgroundDrawable(UiUtils.getSelectedBackground(context));
            holder.detail.setTextColor(context.getResources().getColor(R.color.color2));
            if(SettingsActivity.isNightMode(context)) {
                holder.subtitle.setTextColor(Color.BLACK);
            } else {
                holder.subtitle.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * The value is saved before any side effect runs. pref_keep_screen_on has no case, so it is
     * only saved.
     */
    void onSettingChanged(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(key, value);
        editor.apply();

        switch (key) {
            case "pref_breaking_news":
                if (value) {
                    Analytics.trackSettingHit("Setting Notification On Breaking News");
                    // The Parse channel is joined or left in the background, so this returns
                    // before the subscription changes.
                    ParsePush.subscribeInBackground("Breaking");
                } else {
                    Analytics.trackSettingHit("Setting Notification Off");
                    ParsePush.unsubscribeInBackground("Breaking");
                }
                break;
            case "pref_ringtone":
                Analytics.trackSettingToggle("Setting Ringtone", value);
                break;
            case "pref_vibrate":
                Analytics.trackSettingToggle("Setting Vibrate", value);
                break;
            case "pref_font":
                Analytics.trackSettingDetail("Setting Font", SettingsActivity.getFontLabel(context));
                // Redraws the list so getFontView reruns applyFontStyle with the new stored value.
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts: switch rows are type 0 and the font row is type 1, matching what
        // getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the pref_font entry gives 1; with the table above, position 3 is type 1 and the
        // other four are type 0.
        return (items[position].label.equals("pref_font")) ? 1 : 0;
    }
}
