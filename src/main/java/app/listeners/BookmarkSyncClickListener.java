/*
 * Starts a bookmark sync when clicked. Without storage read permission, it shows an explanation
 * dialog wired to the permission listeners instead. Otherwise it reads each bookmark's id and
 * modifiedTime from tblBookmarked and adds the stored offline add and delete data. It sends all
 * three as one JSON object through syncBookmarks while a loading dialog is shown.
 */
package app.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zaltenia.activities.BookmarkedActivity;
import com.zaltenia.application.G;
import com.zaltenia.utils.Utility;

import org.json.JSONObject;

public class BookmarkSyncClickListener implements View.OnClickListener {

    private final BookmarkedActivity activity;

    public BookmarkSyncClickListener(BookmarkedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            AlertDialog permissionDialog = Utility.buildAlertDialog(activity, null,
                    "برای دانلود صفحات نشان شده نیاز به دسترسی خواندن و نوشتن از حافظه هست",
                    true, "باشه", new PermissionDialogClickListener(activity)).create();
            // The show listener is attached before show() so that it runs when the dialog appears.
            permissionDialog.setOnShowListener(new PermissionDialogShowListener(activity, permissionDialog));
            permissionDialog.show();
        } else {
            SQLiteDatabase sqLiteDatabase = G.dbHelper.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT  id,modifiedTime FROM tblBookmarked", null);
            JSONObject jsonObjectIdsAtts = new JSONObject();
            if (cursor.moveToFirst()){
                do {
                    try {
                        // JSON keys are strings, so a row with id 12 and time 5000 becomes "12":
                        // 5000.
                        jsonObjectIdsAtts.put(cursor.getInt(0)+"", cursor.getLong(1));
                    }catch (Exception e){
                        Log.i("",e.toString());
                    }
                } while(cursor.moveToNext());
            }
            cursor.close();
            sqLiteDatabase.close();
            String idsTimesData = jsonObjectIdsAtts.toString();

            String addOffline = G.dbHelper.getOfflineData("addOffline");
            String deleteOffline = G.dbHelper.getOfflineData("deleteOffline");


            JSONObject objectToServer = new JSONObject();
            try {
                // If any stored string is not valid JSON, the first failing put ends the block and
                // only the keys added before it remain. For example, bad addOffline data sends an
                // empty object.
                objectToServer.put("add",new JSONObject(addOffline));
                objectToServer.put("delete",new JSONObject(deleteOffline));
                objectToServer.put("others",new JSONObject(idsTimesData));
            } catch (Exception e) {
            }


            Log.i("wwhqyyquq",objectToServer.toString());

            AlertDialog alertDialog = Utility.createLoadingDialog(activity, "در حال همگام سازی داده ها، لطفا صبر کنید");

            // The loading dialog is handed to BookmarkSyncCallback together with the activity.
            activity.apiService.syncBookmarks(objectToServer.toString()).enqueue(new BookmarkSyncCallback(activity, alertDialog));
        }
    }

}
