// Stands in for the video player library's data source (JZDataSource) under the name the tree gives
// it: the URLs by quality profile, the one to play, looping and request headers.
package player;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class VideoDataSource {
    public final LinkedHashMap<String, String> urlsMap;
    public final String title;
    public int urlIndex;
    public boolean looping;
    public final HashMap<String, String> headerMap = new HashMap<>();

    public VideoDataSource(LinkedHashMap<String, String> urlsMap, String title) {
        this.urlsMap = urlsMap;
        this.title = title;
    }
}
