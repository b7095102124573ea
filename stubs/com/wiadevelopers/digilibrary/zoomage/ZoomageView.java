// Stands in for the bundled UI library com.wiadevelopers.digilibrary (not served here):
// the zoomable image: an image view.
package com.wiadevelopers.digilibrary.zoomage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomageView extends AppCompatImageView {
    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
