// Stands in for the bundled UI library com.wiadevelopers.digilibrary (not served here): its video
// player, the video library's standard player (cn.jzvd.JzvdStd) as is.
package com.wiadevelopers.digilibrary.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class MyJzvdStd extends JzvdStd {
    /** The one the player's full screen makes to hold the row's place (Jzvd.cloneAJzvd). */
    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
