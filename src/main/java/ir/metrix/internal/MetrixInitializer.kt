package ir.metrix.internal

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import v8.MetrixFacade

/**
 * Starts the analytics SDK when the app's process starts: Android creates this provider (declared
 * in the manifest) before the app's Application runs onCreate.
 */
class MetrixInitializer : ContentProvider() {

    override fun onCreate(): Boolean {
        MetrixFacade.initialize(context!!)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
