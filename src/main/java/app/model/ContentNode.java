/*
 * Models one block of a post body as Gson reads it: a type string, optional text from the
 * "content" key, nested ListEntry children and an Attributes object from "atts". Attributes
 * collects every per-block setting any block type may use, so most of its fields are null for a
 * given block. The is-methods compare type case-insensitively, and isInlineElement groups link,
 * text and strong nodes. PostDetail turns a list of these into JSON and back for its stored
 * content, so every field, including the non-annotated ones, goes through that round trip.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContentNode {

    @SerializedName("type")
    public String type;
    /**
     * Has no SerializedName, so Gson uses the key "children"; it stays null when that key is
     * absent.
     */
    public ArrayList<ListEntry> children;
    @SerializedName("atts")
    private Attributes attributes;
    @SerializedName("content")
    private String text;

    /**
     * Shared bag of block settings; which fields are set depends on the node's type, and a missing
     * key leaves its field null, false or its declared default.
     */
    public static class Attributes {

        public static class Link {

            @SerializedName("link_url")
            private String linkUrl;
            @SerializedName("link_name")
            private String linkName;

            /**
             * Matches linkName exactly and case-sensitively against five store names and returns a
             * fixed integer id for each; any other name gets the last id, and a null linkName
             * throws a NullPointerException on the first equals.
             */
            public int getIconResId() {
                if (linkName.equals("appstore")) {
                    return 2131230814;
                }
                if (linkName.equals("googleplay")) {
                    return 2131230817;
                }
                if (linkName.equals("cafebazaar")) {
                    return 2131230815;
                }
                if (linkName.equals("windowsstore")) {
                    return 2131230819;
                }
                if (linkName.equals("sibapp")) {
                    return 2131230818;
                }
                return 2131230816;
            }

            public String getLinkName() {
                return this.linkName;
            }

            public String getLinkUrl() {
                return this.linkUrl;
            }
        }

        public static class DirectProfile {

            @SerializedName("profile")
            private String profile;
            @SerializedName("urls")
            private List<String> urls;

            public String getProfile() {
                return this.profile;
            }

            public List<String> getUrls() {
                return this.urls;
            }
        }

        @SerializedName("image_two_thumbnail")
        public String imageTwoThumbnail;
        @SerializedName("image_one_thumbnail")
        public String imageOneThumbnail;
        @SerializedName("image_two")
        public String imageTwo;
        @SerializedName("image_one")
        public String imageOne;
        @SerializedName("images")
        public List<PostImage> images;
        @SerializedName("direct")
        public List<DirectProfile> direct;
        @SerializedName("game_cons")
        public String gameCons;
        @SerializedName("game_pros")
        public String gamePros;
        @SerializedName("game_rate")
        public String gameRate;
        @SerializedName("place")
        public String place;
        @SerializedName("links")
        public List<Link> links;
        @SerializedName("icon")
        public String icon;
        @SerializedName("price")
        public String price;
        @SerializedName("producer")
        public String producer;
        @SerializedName("os")
        public String os;
        @SerializedName("size")
        public String size;
        @SerializedName("name")
        public String name;
        @SerializedName("person")
        public String person;
        @SerializedName("image_thumbnail")
        public String imageThumbnail;
        @SerializedName("image")
        public String image;
        /**
         * Read as a PostLabel, whose post and label ids default to -1 when absent.
         */
        @SerializedName("digi_link")
        public PostLabel digiLink;
        @SerializedName("iframe")
        public String iframe;
        @SerializedName("proscons")
        public ProsCons proscons;
        @SerializedName("timeline")
        public ArrayList<TimelineFrame> timeline;
        @SerializedName("tableData")
        public List<List<TableCell>> tableData;
        @SerializedName("ulData")
        public ArrayList<ListItem> ulData;
        @SerializedName("thumbnail_src")
        public String thumbnailSource;
        @SerializedName("src")
        public String source;
        @SerializedName("href")
        public String href;
        @SerializedName("dcpData")
        public ArrayList<PostSummary> dcpData;
        @SerializedName("title")
        public String title;
        /**
         * No SerializedName and starts false; since it is not transient, Gson writes it into the
         * stored content JSON and reads it back.
         */
        public boolean hasLoaded = false;
    }

    public Attributes getAttributes() {
        return this.attributes;
    }

    public String getText() {
        return this.text;
    }

    public boolean isLink() {
        if (this.type.equalsIgnoreCase("link")) {
            return true;
        }
        return false;
    }

    /**
     * True for link, text and strong nodes; a null type throws, since each check calls
     * equalsIgnoreCase on it.
     */
    public boolean isInlineElement() {
        return isLink() || isText() || isStrong();
    }

    public boolean isStrong() {
        if (this.type.equalsIgnoreCase("strong")) {
            return true;
        }
        return false;
    }

    public boolean isText() {
        if (this.type.equalsIgnoreCase("text")) {
            return true;
        }
        return false;
    }

    /**
     * Sets the node's attributes to null, so later getAttributes calls return null.
     */
    public void clearAttributes(Attributes attributes) {
        this.attributes = null;
    }

    public void setText(String str) {
        this.text = str;
    }
}
