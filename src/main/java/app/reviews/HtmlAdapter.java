/*
 * Shows timeline frames as HTML text rows with clickable links. onBindViewHolder takes each
 * frame's titleWithLink, turns newlines into <br/>, parses it with Html.fromHtml and hands the
 * result to Utility.removeLinkUnderlines. Links work because LinkMovementMethod is set on the text
 * view.
 */
package app.reviews;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TimelineFrame;

import com.zaltenia.R;
import com.zaltenia.utils.Utility;

import java.util.List;

public class HtmlAdapter extends RecyclerView.Adapter {

    public List<TimelineFrame> items;

    public HtmlAdapter(List<TimelineFrame> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;

        return items.size();
    }

    /**
     * Html.fromHtml(String) is deprecated on newer Android versions; the warning is suppressed so
     * the one-argument call can stay.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final HtmlViewHolder htmlHolder = (HtmlViewHolder) holder;

        String item = items.get(position).getTitleWithLink();

        // HTML parsing treats a newline as ordinary whitespace, so each one becomes <br/> to keep
        // the line breaks; "a\nb" becomes "a<br/>b".
        item = item.replace("\n", "<br/>");

        // Without LinkMovementMethod the links from fromHtml would show but ignore taps.
        htmlHolder.text.setMovementMethod(LinkMovementMethod.getInstance());
        htmlHolder.text.setText(Html.fromHtml(item));

        // Runs after setText, so it works on the spanned text just set.
        Utility.removeLinkUnderlines(htmlHolder.text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = ViewInflater.inflate2(parent, R.layout.item_text, parent, false);
        return new HtmlViewHolder(v);
    }

    public static class HtmlViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView text;

        public HtmlViewHolder(View v) {
            super(v);

            text = v.findViewById(R.id.item_text);
        }
    }
}
