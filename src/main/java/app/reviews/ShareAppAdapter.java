/*
 * Fills a ListView-style adapter with one icon row per link. A tap on the "appstore", "sibapp" or
 * "windowsstore" link goes to Utility.shareContent, and a tap on any other link opens its URL
 * through Utility.openUrlExternal. getItem and getItemId both return the position rather than the
 * link.
 */
package app.reviews;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;

import app.model.ContentNode;

import com.zaltenia.R;
import com.zaltenia.utils.Utility;

import java.util.List;

public class ShareAppAdapter extends BaseAdapter {

    public List<ContentNode.Attributes.Link> items;
    public Activity activity;

    public ShareAppAdapter(Activity activity, List<ContentNode.Attributes.Link> items) {

        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // No null check, so the link list must be non-null.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final ContentNode.Attributes.Link link = items.get(i);

        // A row is inflated only once; a reused view gets this link's click listener and icon.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            // Inflated with a null root, so layout parameters from the row's XML root are not
            // applied when it is inflated.
            view = layoutInflater.inflate(R.layout.item_app, null);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLinkName() must be non-null, since equals is called on it; the name is
                // compared exactly, so "AppStore" would take the else branch.
                if (link.getLinkName().equals("appstore") ||
                        link.getLinkName().equals("sibapp") ||
                        link.getLinkName().equals("windowsstore")) {
                    Utility.shareContent(activity, link.getLinkName(), link.getLinkUrl(), link.getLinkName(), "app");
                } else {
                    Utility.openUrlExternal(activity, link.getLinkUrl());
                }

            }
        });

        final AppCompatImageView appIcon = view.findViewById(R.id.market_icon);

        // Set on every call, because a reused row still shows the icon of the link it held before.
        appIcon.setImageResource(link.getIconResId());

        return view;
    }
}
