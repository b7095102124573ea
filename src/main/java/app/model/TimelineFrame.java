/*
 * One timeline entry from JSON with a time, title, link and description; getTitleWithLink passes
 * the title and link to Utility.buildLink and returns its result.
 */
package app.model;

import com.zaltenia.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class TimelineFrame {

    @SerializedName("frame_time")
    private String time;
    @SerializedName("frame_title")
    private String title;
    @SerializedName("frame_link")
    private String link;
    @SerializedName("frame_description")
    private String description;

    public String getTitleWithLink() {
        return Utility.buildLink(title, link);
    }
}
