// Stands in for the bundled UI library com.wiadevelopers.digilibrary (not served here):
// a wrapping group of tags; a tap on one tells the listener its text.
package com.wiadevelopers.digilibrary.tagGroup;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public class TagGroup extends ChipGroup {
    private OnTagClickListener listener;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(Typeface typeface, String[] tags) {
        removeAllViews();
        for (String tag : tags) {
            Chip chip = new Chip(getContext());
            chip.setText(tag);
            chip.setTypeface(typeface);
            chip.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(tag);
                }
            });
            addView(chip);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }
}
