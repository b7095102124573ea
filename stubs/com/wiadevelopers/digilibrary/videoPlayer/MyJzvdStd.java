// Stands in for the bundled UI library com.wiadevelopers.digilibrary (not served here):
// its video player, plain: it keeps the source it is set up with and plays nothing.
package com.wiadevelopers.digilibrary.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import player.VideoDataSource;

public class MyJzvdStd extends FrameLayout {
    public VideoDataSource dataSource;

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(VideoDataSource dataSource, int screen) {
        this.dataSource = dataSource;
    }
}
