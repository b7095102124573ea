/*
 * Keeps bookmarked posts and the image URLs they reference in a local SQLite database opened
 * through SQLiteOpenHelper. Posts are written field by field from PostDetail and read back by
 * column position in query, so the table layout and those reads must change together. updatePost
 * and insert only rewrite rows that already exist; they never add one. addToDownloadQueue gathers
 * image URLs from a post and its content nodes and inserts each URL that getCachedImage does not
 * find. getOfflineData summarises the ids and action times of posts with a given status as a JSON
 * string.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.model.CachedImage;
import app.model.ContentNode;
import app.model.PostDetail;

import org.json.JSONObject;

/**
 * Stores bookmarked posts in tblBookmarked and the image URLs they refer to in imageUrls. Only
 * deleteBookmark and getOfflineData close the database they open.
 */
public class BookmarkDatabase extends SQLiteOpenHelper {

    /**
     * Despite its name, this runs an UPDATE on the imageUrls row whose id matches, rewriting URL,
     * storage path and downloaded flag; if no row has that id, nothing changes.
     */
    public void insert(CachedImage cachedImage) {
        int id = cachedImage.getId();
        String imageUrl = cachedImage.getImageUrl();
        String pathStorage = cachedImage.getPathStorage();
        int isDownloaded = cachedImage.getImageDownloaded();
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("imageUrl", imageUrl);
        values.put("imageStorage",pathStorage);
        values.put("isImageDownloaded", isDownloaded);

        // updating row
        db.update("imageUrls", values, "id = ?", new String[] { id + "" });
        Log.i("zmnahqjqqq",id+"");
    }
    /**
     * Copies every column from the PostDetail, with JSON getters supplying the list-like columns,
     * onto each tblBookmarked row sharing the id. When no such row exists, nothing is stored.
     */
    public void updatePost(PostDetail postContent) {
        int id = postContent.id;
        String title = postContent.title;
        String date = postContent.date;
        long modifiedTime = postContent.modifiedTime;
        String author = postContent.author;
        int authorId = postContent.authorId;
        String authorAvatar = postContent.authorAvatar;
        String image = postContent.image;
        String link = postContent.link;
        String shortlink = postContent.shortlink;
        boolean isDailySite = postContent.dailyPromote;
        boolean isMainSite = postContent.mainPromote;
        boolean isVideoSite = postContent.gamesPromote;
        String sources = postContent.getSourcesJson();
        String categories = postContent.getCategoriesJson();
        String labels = postContent.getLabelsJson();
        String relatedPosts = postContent.getRelatedPostsJson();
        int commentsCount = postContent.commentsCount;
        String content = postContent.getContentJson();
        String bookmarkedStatus = postContent.getBookmarkedStatus();
        String publishDate = postContent.getPublishDate();
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id",id);
        values.put("title", title);
        values.put("date", date);
        values.put("modifiedTime", modifiedTime);
        values.put("author",author);
        values.put("authorId", authorId);
        values.put("authorAvatar", authorAvatar);
        values.put("image", image);
        values.put("link", link);
        values.put("shortlink", shortlink);
        // ContentValues stores these booleans as 1 or 0. query treats any non-zero value
        // as true.
        values.put("isRooziato", isDailySite);
        values.put("isZaltenia", isMainSite);
        values.put("isVigiato", isVideoSite);
        values.put("sources", sources);
        values.put("categories", categories);
        values.put("labels", labels);
        values.put("relatedPosts", relatedPosts);
        values.put("commentsCount", commentsCount);
        values.put("content", content);
        values.put("bookmarkStatus", bookmarkedStatus);
        // actionDate is reset to the current time in epoch milliseconds on every update, and
        // getOfflineData reports this value.
        values.put("actionDate", new Date().getTime());
        values.put("publishDate", publishDate);

        // updating row
        db.update("tblBookmarked", values, "id = ?", new String[] { id + "" });

    }
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file, and onUpgrade
     * runs only when this number is higher.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ZalteniaDB";
    /**
     * insert, updatePost and the two CREATE statements are not all tied to these constants; insert
     * and updatePost spell table and column names as literals, so renaming a constant alone leaves
     * those statements on the old name.
     */
    private static final String TABLE_BOOKMARKED = "tblBookmarked";
    private static final String COL_BOOKMARKED_ID = "id";
    private static final String COL_BOOKMARKED_TITLE = "title";
    private static final String COL_BOOKMARKED_DATE = "date";
    private static final String COL_BOOKMARKED_MODIFIEDTIME = "modifiedTime";
    private static final String COL_BOOKMARKED_AUTHOR = "author";
    private static final String COL_BOOKMARKED_AUTHOR_Id = "authorId";
    private static final String COL_BOOKMARKED_AUTHOR_AVATAR = "authorAvatar";
    private static final String COL_BOOKMARKED_IMAGE = "image";
    private static final String COL_BOOKMARKED_LINK = "link";
    private static final String COL_BOOKMARKED_SHORTLINK = "shortlink";
    /**
     * query reads these three flag columns by position, at indexes 10, 11 and 12, so their place
     * in CREATE_TBLBOOKMARKED must not move.
     */
    private static final String COL_BOOKMARKED_ISDAILYSITE = "isRooziato";
    private static final String COL_BOOKMARKED_ISMAINSITE = "isZaltenia";
    private static final String COL_BOOKMARKED_ISVIDEOSITE = "isVigiato";
    private static final String COL_BOOKMARKED_SOURCES = "sources";
    private static final String COL_BOOKMARKED_CATEGORIES = "categories";
    private static final String COL_BOOKMARKED_LABELS = "labels";
    private static final String COL_BOOKMARKED_RELATEDPOSTS = "relatedPosts";
    private static final String COL_BOOKMARKED_COMMENTSCOUNT = "commentsCount";
    private static final String COL_BOOKMARKED_CONTENT = "content";
    private static final String COL_BOOKMARKED_BOOKMARKEDSTATUS = "bookmarkStatus";
    /**
     * updatePost overwrites this with the current epoch milliseconds, and getOfflineData selects
     * it by name.
     */
    private static final String COL_BOOKMARKED_ACTIONDATE = "actionDate";
    private static final String COL_BOOKMARKED_PUBLISHDATE = "publishDate";

    /**
     * This column order is what query relies on, since it reads columns 0 to 20 by
     * position. id has no key or unique constraint, so several rows can share one id.
     */
    private static final String CREATE_TBLBOOKMARKED = "CREATE TABLE " + TABLE_BOOKMARKED + "( "
             + COL_BOOKMARKED_ID + " INTEGER,  "
             + COL_BOOKMARKED_TITLE + " TEXT,  "
            + COL_BOOKMARKED_DATE + " TEXT,  "
            + COL_BOOKMARKED_MODIFIEDTIME + " REAL,  "
            + COL_BOOKMARKED_AUTHOR + " TEXT,  "
            + COL_BOOKMARKED_AUTHOR_Id + " INTEGER,  "
            + COL_BOOKMARKED_AUTHOR_AVATAR + " TEXT,  "
            + COL_BOOKMARKED_IMAGE + " TEXT,  "
            + COL_BOOKMARKED_LINK + " TEXT,  "
            + COL_BOOKMARKED_SHORTLINK + " TEXT,  "
            + COL_BOOKMARKED_ISDAILYSITE + " INTEGER,  "
            + COL_BOOKMARKED_ISMAINSITE + " INTEGER,  "
            + COL_BOOKMARKED_ISVIDEOSITE + " INTEGER,  "
            + COL_BOOKMARKED_SOURCES + " TEXT,  "
            + COL_BOOKMARKED_CATEGORIES + " TEXT,  "
            + COL_BOOKMARKED_LABELS + " TEXT,  "
            + COL_BOOKMARKED_RELATEDPOSTS + " TEXT,  "
            + COL_BOOKMARKED_COMMENTSCOUNT + " INTEGER,  "
            + COL_BOOKMARKED_CONTENT + " TEXT,  "
            + COL_BOOKMARKED_BOOKMARKEDSTATUS + " TEXT,  "
            + COL_BOOKMARKED_ACTIONDATE + " REAL,  "
            + COL_BOOKMARKED_PUBLISHDATE + " TEXT"+
            " );";

    private static final String TABLE_IMAGEURLS = "imageUrls";
    private static final String OL_IMAGEURLS_ID = "id";
    private static final String OL_IMAGEURLS_IMAGEURL = "imageUrl";
    private static final String OL_IMAGEURLS_IMAGESTORAGE = "imageStorage";
    private static final String OL_IMAGEURLS_ISIMAGEDOWNLOADED = "isImageDownloaded";

    /**
     * Image rows take their id from AUTOINCREMENT. imageUrl is not unique, which is why
     * addToDownloadQueue looks a URL up before inserting it.
     */
    private static final String CREATE_TABLE_IMAGEURLS = "CREATE TABLE " + TABLE_IMAGEURLS + "( "
            + OL_IMAGEURLS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,  "
            + OL_IMAGEURLS_IMAGEURL + " TEXT,  "
            + OL_IMAGEURLS_IMAGESTORAGE + " TEXT,  "
            + OL_IMAGEURLS_ISIMAGEDOWNLOADED + " INTEGER"+
            " );";


    /**
     * No cursor factory is passed; the database file is opened or created lazily on the first
     * getWritableDatabase call, and onCreate runs at that point if the file is new.
     */
    public BookmarkDatabase(Context context) {
        super(context, DATABASE_NAME,
                null, DATABASE_VERSION);
    }

    /**
     * Returns null when no row has this id. query reverses the rows, so with duplicate
     * ids the last row SQLite returned is the one chosen.
     */
    public PostDetail getPost(int id){
        String query = "SELECT  * FROM " + TABLE_BOOKMARKED + " WHERE " + COL_BOOKMARKED_ID + " = " + id;
        ArrayList<PostDetail> bookmarks = query(query,true);
        return (bookmarks.size() == 0 ? null : bookmarks.get(0));
    }

    /**
     * All rows carrying this id are removed, duplicates included. The database is then closed, and
     * the next call reopens it.
     */
    public void deleteBookmark(int id){
        SQLiteDatabase database = this.getWritableDatabase();
        database.delete(TABLE_BOOKMARKED,COL_BOOKMARKED_ID+ " = ?",new String[]{id+""});
        database.close();
    }

    // registers every image url of the post that is not yet known in the image table
    public void addToDownloadQueue(PostDetail postContent){
        // The post's header image and author avatar are always queued first, even when null; the
        // loop below drops null and empty entries.
        ArrayList<String> list = new ArrayList<>();
        list.add(postContent.image);
        list.add(postContent.authorAvatar);

        List<ContentNode> cntList = postContent.getContentNodes();
        if(cntList != null){
            for (int i = 0; i < cntList.size(); i++) {
                    ContentNode node = cntList.get(i);
                // Only the node types tested here contribute URLs; a node of any other type adds
                // nothing. Gallery and dcp nodes add one URL per element of their lists.
                if(node.type.equals("img")){
                    String url = node.getAttributes().source;
                    list.add(url);
                }else if(node.type.equals("gallery")){
                    for(int j=0; j<node.getAttributes().images.size(); j++) {
                        list.add(node.getAttributes().images.get(j).getImage());
                    }
                }else if(node.type.equals("digiimagecompare")){
                    String url = node.getAttributes().imageOne;
                    String url2 = node.getAttributes().imageTwo;
                    list.add(url);
                    list.add(url2);
                }else if(node.type.equals("caption")){
                    String url = node.getAttributes().image;
                    list.add(url);
                }else if(node.type.equals("digiapp")){
                    String url = node.getAttributes().icon;
                    list.add(url);
                }else if(node.type.equals("dcp")){
                    for(int j=0; j<node.getAttributes().dcpData.size(); j++) {
                        list.add(node.getAttributes().dcpData.get(j).getImage());
                    }
                }
            }
        }

        for (int i = 0; i < list.size(); i++) {
            if(list.get(i) == null || list.get(i).equals(""))
                continue;

            // The lookup runs before each insert, so a URL repeated within the same post is stored
            // once. For example, if the image and the avatar share one URL, the first inserts a
            // row and the second finds it.
            if(getCachedImage(list.get(i)) == null){
                insertImageUrl(list.get(i),"");
            }
        }

    }

    /**
     * True when at least one row has this id; the cursor is only positioned, never read.
     */
    public boolean isBookmarked(int id){
        String query = "SELECT  * FROM " + TABLE_BOOKMARKED + " WHERE " + COL_BOOKMARKED_ID + " = " + id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * New rows start with isImageDownloaded set to 0, and SQLite assigns the id.
     */
    public void insertImageUrl(String imageUrl,String imageStorage){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.beginTransaction();

        ContentValues contentValue = new ContentValues();
        contentValue.put(OL_IMAGEURLS_IMAGEURL, imageUrl);
        contentValue.put(OL_IMAGEURLS_IMAGESTORAGE, imageStorage);
        contentValue.put(OL_IMAGEURLS_ISIMAGEDOWNLOADED, 0);

        sqLiteDatabase.insert(TABLE_IMAGEURLS, null, contentValue);

        // endTransaction commits only when setTransactionSuccessful has been called first;
        // otherwise it rolls the insert back.
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    public CachedImage getCachedImage(String imageurl){
        // sqlEscapeString quotes the URL and doubles any single quotes. String.valueOf turns a
        // null argument into the text null, so a null URL looks up that literal text.
        String query = "SELECT  * FROM " + TABLE_IMAGEURLS + " WHERE " + OL_IMAGEURLS_IMAGEURL + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(imageurl));

        ArrayList<CachedImage> list = query(query);
        // query(String) keeps SQLite's row order, so with duplicate URLs the last row returned is
        // the one chosen.
        return (list.size() == 0 ? null : list.get(list.size()-1));
    }

    /**
     * Runs the given SQL as is, so the caller must select every column of tblBookmarked in table
     * order. An empty result gives an empty list, never null.
     */
    public final ArrayList<PostDetail> query(String query, boolean ascended) {
        ArrayList<PostDetail> bookmarks = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                PostDetail aBookmark = new PostDetail();

                aBookmark.id = cursor.getInt(0);
                aBookmark.title = cursor.getString(1);
                aBookmark.date = cursor.getString(2);
                aBookmark.modifiedTime = cursor.getLong(3);
                aBookmark.author = cursor.getString(4);
                aBookmark.authorId = cursor.getInt(5);
                aBookmark.authorAvatar = cursor.getString(6);
                aBookmark.image = cursor.getString(7);
                aBookmark.link = cursor.getString(8);
                aBookmark.shortlink = cursor.getString(9);
                // Any non-zero stored value becomes true, matching how ContentValues writes
                // booleans as 1 or 0.
                if(cursor.getInt(10) == 0)
                    aBookmark.dailyPromote = false;
                else
                    aBookmark.dailyPromote = true;
                if(cursor.getInt(11) == 0)
                    aBookmark.mainPromote = false;
                else
                    aBookmark.mainPromote = true;
                if(cursor.getInt(12) == 0)
                    aBookmark.gamesPromote = false;
                else
                    aBookmark.gamesPromote = true;
                aBookmark.setSources(cursor.getString(13));
                aBookmark.setCategories(cursor.getString(14));
                aBookmark.setLabels(cursor.getString(15));
                aBookmark.setRelatedPosts(cursor.getString(16));
                aBookmark.commentsCount = cursor.getInt(17);
                aBookmark.setContentJson(cursor.getString(18));
                aBookmark.setBookmarkedStatus(cursor.getString(19));
                // the action date column is read but not used
                long l = cursor.getLong(20);
                // Unlike the other fields, publishDate is located by column name, so it still
                // reads correctly if its position changes.
                aBookmark.setPublishDate(cursor.getString(cursor.getColumnIndex(COL_BOOKMARKED_PUBLISHDATE)));

                bookmarks.add(aBookmark);

            } while (cursor.moveToNext());
        }

        cursor.close();
        // When ascended is true the list is reversed, so rows returned as A, B, C come back as C,
        // B, A.
        if(ascended)
            Collections.reverse(bookmarks);
        return bookmarks;
    }

    /**
     * Copies only columns 0 to 2 by position, in the order of CREATE_TABLE_IMAGEURLS, so the
     * statement must select those columns first.
     */
    public final ArrayList<CachedImage> query(String query) {
        ArrayList<CachedImage> list = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                CachedImage imageUrl = new CachedImage();
                imageUrl.setId(cursor.getInt(0));
                imageUrl.setImageUrl(cursor.getString(1));
                imageUrl.setPathStorage(cursor.getString(2));
                list.add(imageUrl);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }

    /**
     * Builds a JSON object keyed by the id as a string, whose values are actionDate milliseconds.
     * For example, rows (7, 1000) and (9, 2000) give {"7":1000,"9":2000}, and no matching rows
     * give {}.
     */
    public final String getOfflineData(String bookmarkStatus){
        String query = "SELECT  id,actionDate FROM " + TABLE_BOOKMARKED + " WHERE " + COL_BOOKMARKED_BOOKMARKEDSTATUS
                + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The status is bound as a parameter, and String.valueOf turns a null status into the text
        // null.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(bookmarkStatus)});
        JSONObject jo = new JSONObject();
        if(cursor.moveToFirst()){
            do{
                try{
                    // For duplicate ids, JSONObject.put replaces the earlier value, so the last
                    // row returned wins.
                    jo.put(cursor.getInt(0) + "",cursor.getLong(1));
                } catch (Exception e){
                    Log.i("", e.toString());
                }
            } while(cursor.moveToNext());
        }
        cursor.close();
        // Closing here means a later call on this helper reopens the database.
        db.close();
        return jo.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TBLBOOKMARKED);
        db.execSQL(CREATE_TABLE_IMAGEURLS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
