package responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * {"title": "...", "description": "..."}: the body of a 503 answer to the start-up request while the
 * server is under repair. Serializable, as it is passed to the repair screen as an extra.
 */
public class ServerStatusResponse implements Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }
}
