package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdBanner;
import app.ads.AdPlacement;
import app.util.ExceptionUtils;

/**
 * Reacts to feed items whose view holds an AdBanner. The constructor ignores its fragment
 * argument.
 */
public class AppAttachListener implements RecyclerView.OnChildAttachStateChangeListener {


    public AppAttachListener(PostDetailFragment fragment){

    }

    @Override
    public void b(View view) {
        AdBanner banner = (AdBanner) view.findViewById(2131362043);
        // Items without a banner, or whose policy disallows the feed banner placement, are
        // skipped. A current banner in state 2 is kept.
        if (banner == null) return;

        if (!banner.policy.allows(AdPlacement.feedBanner())) return;

        // Destroys the current banner when the detached item is the one showing it
        AdBanner current = ExceptionUtils.currentBanner();
        if (current != null && current.state != 2) {
            AdBanner.destroy();
        }
    }

    @Override
    public void a(View view) {

    }
}
