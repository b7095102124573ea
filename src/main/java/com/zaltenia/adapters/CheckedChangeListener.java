/*
 * Forwards a switch's new state to SettingsAdapter.onSettingChanged, using the ListItem's label as
 * the preference key. Toggling a switch therefore stores the value and triggers whatever that key
 * does.
 */
package com.zaltenia.adapters;

import android.widget.CompoundButton;

import com.zaltenia.objects.ListItem;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAdapter adapter;
    final ListItem setting;

    CheckedChangeListener(SettingsAdapter adapter, ListItem setting) {
        this.adapter = adapter;
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean value) {
        adapter.onSettingChanged(setting.label, value);
    }
}
