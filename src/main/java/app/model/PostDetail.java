/*
 * Extends BasePost with a post's full content, comments preview, categories, sources, related
 * posts and labels, and manages its bookmark row. Each list has a getXJson that turns it into
 * JSON, or "" when null, and a setter that parses such JSON back with Gson and a TypeToken, so a
 * stored bookmark can be rebuilt into the same object. saveBookmark logs analytics, records the
 * status and inserts one row into tblBookmarked. markSynced and markDeletedOffline change the
 * status and pass the whole object to the shared BookmarkDatabase's updatePost.
 */
package app.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import db.BookmarkDatabase;

import com.zaltenia.application.G;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

public class PostDetail extends BasePost {

    @SerializedName("bookmarkedStatus")
    private String bookmarkedStatus;
    @SerializedName("comments_preview")
    private List<Comment> comments;
    @SerializedName("categories")
    private List<Category> categories;
    @SerializedName("sources")
    private List<Source> sources;
    @SerializedName("related_posts")
    private List<RelatedPost> relatedPosts;
    @SerializedName("labels")
    private List<Label> labels;
    @SerializedName("content")
    private List<ContentNode> contentNodes;

    /**
     * Parses a JSON array of Source objects; Gson returns null for a null or empty string, so the
     * "" written by getSourcesJson comes back as a null list.
     */
    public void setSources(String str) {
        this.sources = new Gson().fromJson(str, new TypeToken<List<Source>>() {
        }.getType());
    }

    /**
     * Puts the first element of list at the front; the check is for exactly 3, so a preview of 2
     * grows to 3 and drops its last, leaving 2. An empty list throws IndexOutOfBoundsException.
     */
    public void addComment(List<Comment> list) {
        this.comments.add(0, list.get(0));
        if (this.comments.size() == 3) {
            this.comments.remove(2);
        }
    }

    /**
     * The status is set before updatePost is called, so the database call sees the new value.
     */
    public void markSynced() {
        this.bookmarkedStatus = "synced";
        G.dbHelper.updatePost(this);
    }

    public void markDeletedOffline() {
        this.bookmarkedStatus = "deleteOffline";
        G.dbHelper.updatePost(this);
    }

    public String getBookmarkedStatus() {
        return this.bookmarkedStatus;
    }

    public List<Category> getCategories() {
        return this.categories;
    }

    /**
     * Returns "" rather than JSON null for a missing list, so the stored column is never null; an
     * empty list gives "[]".
     */
    public String getCategoriesJson() {
        List<Category> list = this.categories;
        if (list != null) {
            return new Gson().toJson(list);
        }
        return "";
    }

    public List<Comment> getComments() {
        return this.comments;
    }

    public List<ContentNode> getContentNodes() {
        return this.contentNodes;
    }

    public String getContentJson() {
        List<ContentNode> list = this.contentNodes;
        if (list != null) {
            return new Gson().toJson(list);
        }
        return "";
    }

    public List<Label> getLabels() {
        return this.labels;
    }

    public String getLabelsJson() {
        List<Label> list = this.labels;
        if (list != null) {
            return new Gson().toJson(list);
        }
        return "";
    }

    public List<RelatedPost> getRelatedPosts() {
        return this.relatedPosts;
    }

    public String getRelatedPostsJson() {
        List<RelatedPost> list = this.relatedPosts;
        if (list != null) {
            return new Gson().toJson(list);
        }
        return "";
    }

    public List<Source> getSources() {
        return this.sources;
    }

    public String getSourcesJson() {
        List<Source> list = this.sources;
        if (list != null) {
            return new Gson().toJson(list);
        }
        return "";
    }

    /**
     * Logs one "select_content" event for each non-null list of labels and categories, then sets
     * the status. The row is written only when isBookmarked(id) is false, so saving a post that is
     * already bookmarked changes only the in-memory status. For a new bookmark it first calls
     * addToDownloadQueue, then inserts all fields in one transaction; actionDate is the current
     * time in milliseconds since the epoch.
     */
    public void saveBookmark(String str) {
        if (this.labels != null) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < this.labels.size(); i++) {
                bundle.putString("label", this.labels.get(i).getTitle());
            }
            G.firebaseAnalytics.logEvent("select_content", bundle);
        }
        if (this.categories != null) {
            Bundle bundle2 = new Bundle();
            for (int i = 0; i < this.categories.size(); i++) {
                bundle2.putString("category", this.categories.get(i).getTitle());
            }
            G.firebaseAnalytics.logEvent("select_content", bundle2);
        }
        // Assigned before the check below, so the new status reaches the row's bookmarkStatus
        // column and stays on the object even when no row is written.
        this.bookmarkedStatus = str;
        BookmarkDatabase dbHelper = G.dbHelper;
        if (!dbHelper.isBookmarked(this.id)) {
            dbHelper.addToDownloadQueue(this);
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            writableDatabase.beginTransaction();

            ContentValues contentValues = new ContentValues();
            contentValues.put("id", this.id);
            contentValues.put("title", this.title);
            contentValues.put("date", this.date);
            contentValues.put("modifiedTime", Long.valueOf(this.modifiedTime));
            contentValues.put("author", this.author);
            contentValues.put("authorId", this.authorId);
            contentValues.put("authorAvatar", this.authorAvatar);
            contentValues.put("image", this.image);
            contentValues.put("link", this.link);
            contentValues.put("shortlink", this.shortlink);
            // The three promote flags go in as Boolean values under column names that differ from
            // their JSON keys.
            contentValues.put("isRooziato", Boolean.valueOf(this.dailyPromote));
            contentValues.put("isZaltenia", Boolean.valueOf(this.mainPromote));
            contentValues.put("isVigiato", Boolean.valueOf(this.gamesPromote));
            contentValues.put("sources", getSourcesJson());
            contentValues.put("categories", getCategoriesJson());
            contentValues.put("labels", getLabelsJson());
            contentValues.put("relatedPosts", getRelatedPostsJson());
            contentValues.put("commentsCount", Integer.valueOf(this.commentsCount));
            contentValues.put("content", getContentJson());
            contentValues.put("bookmarkStatus", this.bookmarkedStatus);
            contentValues.put("actionDate", Long.valueOf(new Date().getTime()));
            // publishDate is private in BasePost, so it is read through the getter.
            contentValues.put("publishDate", getPublishDate());
            writableDatabase.insert("tblBookmarked", null, contentValues);
            writableDatabase.setTransactionSuccessful();
            writableDatabase.endTransaction();
        }
    }

    /**
     * Asks the database on each call rather than reading bookmarkedStatus, so it reflects rows
     * written by saveBookmark.
     */
    public boolean isBookmarked() {
        return G.dbHelper.isBookmarked(this.id);
    }

    public void setBookmarkedStatus(String str) {
        this.bookmarkedStatus = str;
    }

    public void setCategories(String str) {
        this.categories = new Gson().fromJson(str, new TypeToken<List<Category>>() {
        }.getType());
    }

    public void setContentNodes(List<ContentNode> list) {
        this.contentNodes = list;
    }

    /**
     * Replaces the content nodes with those parsed from JSON such as getContentJson produces; ""
     * yields null.
     */
    public void setContentJson(String str) {
        this.contentNodes = new Gson().fromJson(str, new TypeToken<List<ContentNode>>() {
        }.getType());
    }

    public void setLabels(String str) {
        this.labels = new Gson().fromJson(str, new TypeToken<List<Label>>() {
        }.getType());
    }

    public void setRelatedPosts(String str) {
        this.relatedPosts = new Gson().fromJson(str, new TypeToken<List<RelatedPost>>() {
        }.getType());
    }
}
