// Stands in for the bundled UI library com.wiadevelopers.digilibrary (not served here):
// a WebView.
package com.wiadevelopers.digilibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
