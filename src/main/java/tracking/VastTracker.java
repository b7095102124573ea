/*
 * Fires VAST tracking URLs through TrackingUrlSender as playback advances, and also holds small
 * parsing and string helpers. The start, quartile and midpoint methods set a reported flag on the
 * VastTrackingData before sending, so each fires at most once per ad, while fireUrls sends on
 * every call. trackProgress uses up progress entries by removing each one it fires.
 */
package tracking;

import com.bumptech.glide.manager.RequestManagerTreeNode;

import ir.tapsell.sdk.models.responseModels.subModels.KeyValuePair;
import ir.tapsell.sdk.models.responseModels.subModels.VastTrackingData;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tracking.TrackingUrlSender;

public class VastTracker {

    public static VastTracker instance;

    public VastTracker(int kind) {
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Parses comma-separated key:value pairs in input order, e.g. "a:1,b:2" gives {a=1, b=2}, and
     * a repeated key keeps its last value. An entry without exactly one colon, such as "a" or
     * "t:12:30", throws with name in the message.
     */
    public static Map<String, String> parseStringMap(String s, String name) {
        if (isNullOrEmpty(s)) {
            return Collections.<String, String>emptyMap();
        } else {
            String[] entries = s.split(",");
            LinkedHashMap map = new LinkedHashMap();
            String[] array = entries;
            int count = entries.length;

            for (int i = 0; i < count; ++i) {
                String entry = array[i];
                String[] parts = entry.split(":");
                if (parts.length != 2) {
                    throw new IllegalArgumentException("Invalid " + name + " entry: " + entry);
                }

                map.put(parts[0], parts[1]);
            }

            return map;
        }
    }

    public static Integer parseIntOrDefault(String str, Integer defaultValue) {
        if (isNullOrEmpty(str)) {
            return defaultValue;
        } else {
            // Non-numeric text throws NumberFormatException; only null or empty input yields the
            // default.
            return Integer.parseInt(str);
        }
    }

    public static Long parseLongOrDefault(String str, Long defaultValue) {
        if (isNullOrEmpty(str)) {
            return defaultValue;
        } else {
            return Long.parseLong(str);
        }
    }

    public static boolean removeShutdownHookSafely(Thread thread) {
        try {
            return Runtime.getRuntime().removeShutdownHook(thread);
        } catch (IllegalStateException e) {
            // Removing a hook while the JVM is shutting down throws, so that case returns false
            // and any other state error is rethrown.
            if (!e.getMessage().equals("Shutdown in progress")) {
                throw e;
            } else {
                return false;
            }
        }
    }

    public static String truncate(String str, int maxLength) {
        if (str == null) {
            return null;
        } else {
            // The result is exactly maxLength long, e.g. ("abcdefgh", 6) gives "abc...", and a
            // maxLength below 3 makes substring throw when cutting is needed.
            return str.length() > maxLength ? str.substring(0, maxLength - 3) + "..." : str;
        }
    }

    // Offsets are either hh:mm:ss(.mmm) compared with the playback position in milliseconds,
    // or a percentage compared with the progress; only the first usable entry is handled.
    public void trackProgress(VastTrackingData vastTrackingData, int currentNum, int vastNum) {
        // Fired entries are removed through the iterator, so the list must support removal, and
        // each entry fires at most once.
        Iterator<KeyValuePair<String, String>> iterator = vastTrackingData.getProgressTrackingUrls().iterator();

        while(true) {
            KeyValuePair<String, String> pair;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    pair = iterator.next();
                } while(pair == null);
            } while(pair.getFirst() == null);

            String[] timeParts;
            if (pair.getFirst().matches("[0-9]{2}:[0-9]{2}:[0-9]{2}\\.[0-9]{3}")) {
                String[] parts = pair.getFirst().split("\\.");
                timeParts = parts[0].split(":");
                int millis = Integer.parseInt(parts[1]);
                // For example, "00:01:05.250" is 65250 ms, so it fires once currentNum reaches
                // 65250.
                if (currentNum >= Integer.parseInt(timeParts[0]) * 60 * 60 * 1000 + Integer.parseInt(timeParts[1]) * 60 * 1000 + Integer.parseInt(timeParts[2]) * 1000 + millis) {
                    if (pair.getSecond() != null) {
                        TrackingUrlSender.send(pair.getSecond());
                    }
                    iterator.remove();
                }
                // The loop stops here whether or not the offset was reached, so a later entry is
                // not checked until this one fires and is removed, and entries fire in list order.
                break;
            }

            if (pair.getFirst().matches("[0-9]{2}:[0-9]{2}:[0-9]{2}")) {
                timeParts = pair.getFirst().split(":");
                // This works like the branch above but without milliseconds, e.g. "00:00:10" is
                // 10000 ms.
                if (currentNum >= Integer.parseInt(timeParts[0]) * 60 * 60 * 1000 + Integer.parseInt(timeParts[1]) * 60 * 1000 + Integer.parseInt(timeParts[2]) * 1000) {
                    if (pair.getSecond() != null) {
                        TrackingUrlSender.send(pair.getSecond());
                    }
                    iterator.remove();
                }
                break;
            }

            // Entries in no known format, e.g. "5s", are skipped and the loop moves on to the
            // next.
            if (!pair.getFirst().matches("[0-9]+%")) {
                continue;
            }

            // For example, "25%" fires once vastNum is 25 or more.
            if (vastNum >= Integer.parseInt(pair.getFirst().replace("%", ""))) {
                if (pair.getSecond() != null) {
                    TrackingUrlSender.send(pair.getSecond());
                }
                iterator.remove();
            }
            break;
        }

    }

    public void trackFirstQuartile(VastTrackingData vastTrackingData) {
        if (!vastTrackingData.isFirstQuartileTrackerReported()) {
            // The flag is set before sending, so a repeat call for the same data sends nothing,
            // even when urls was null.
            vastTrackingData.setFirstQuartileTrackerReported(Boolean.TRUE);
            List urls = vastTrackingData.getFirstQuartileTrackerUrls();
            if (urls != null) {
                for(int i = 0; i < urls.size(); ++i) {
                    TrackingUrlSender.send((String)urls.get(i));
                }

            }
        }
    }

    /**
     * Unlike the track methods, this keeps no flag, so every call sends the whole list again.
     */
    public void fireUrls(List<String> list) {
        if (list != null) {
            for(int i = 0; i < list.size(); ++i) {
                TrackingUrlSender.send((String)list.get(i));
            }

        }
    }

    public void trackMidpoint(VastTrackingData vastTrackingData) {
        if (!vastTrackingData.isMidpointTrackerReported()) {
            // Works like trackFirstQuartile: the flag is set first, so this fires at most once.
            vastTrackingData.setMidpointTrackerReported(Boolean.TRUE);
            List urls = vastTrackingData.getMidpointTrackerUrls();
            if (urls != null) {
                for(int i = 0; i < urls.size(); ++i) {
                    TrackingUrlSender.send((String)urls.get(i));
                }

            }
        }
    }

    public void trackStart(VastTrackingData vastTrackingData) {
        if (!vastTrackingData.isStartTrackerReported()) {
            vastTrackingData.setStartTrackerReported(Boolean.TRUE);
            List urls = vastTrackingData.getStartTrackerUrls();
            if (urls != null) {
                for(int i = 0; i < urls.size(); ++i) {
                    TrackingUrlSender.send((String)urls.get(i));
                }

            }
        }
    }

    public void trackThirdQuartile(VastTrackingData vastTrackingData) {
        if (!vastTrackingData.isThirdQuartileTrackerReported()) {
            vastTrackingData.setThirdQuartileTrackerReported(Boolean.TRUE);
            List urls = vastTrackingData.getThirdQuartileTrackerUrls();
            if (urls != null) {
                for(int i = 0; i < urls.size(); ++i) {
                    TrackingUrlSender.send((String)urls.get(i));
                }

            }
        }
    }
}
