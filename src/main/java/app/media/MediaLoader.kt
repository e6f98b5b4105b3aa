/*
 * Queries the external MediaStore for non-GIF images and videos under one DCIM folder prefix, and
 * turns each cursor row into a MediaResult. The results are stored in a shared list that is
 * guarded by its own monitor. loadMediaItems must run off the main thread. Both clearCache and
 * each load replace the list's contents under the same lock.
 */
package app.media

import android.os.Looper
import android.provider.MediaStore
import app.AppContext as SharedContext
import app.media.model.MediaResult

object MediaLoader {
    /**
     * Both methods change this list only inside synchronized(cachedItems).
     */
    @JvmField
    val cachedItems: MutableList<MediaResult> = arrayListOf()

    fun clearCache() {
        synchronized(cachedItems) {
            cachedItems.clear()
        }
    }

    fun loadMediaItems(): List<MediaResult> {
        val looper = Looper.myLooper()
        val mainLooper = Looper.getMainLooper()
            ?: throw RuntimeException("禁止主线程执行IO操作")
        // A missing main looper or a call from the main thread aborts the load
        val isMainThread = looper == mainLooper
        if (isMainThread) throw RuntimeException("禁止主线程执行IO操作")
        // AND binds tighter than OR, so a row passes if it is a non-GIF image or any video, and it
        // must also have a positive size and a path starting with the third argument; the three
        // args fill the three ? in order.
        val selection =
            "(media_type = ? AND mime_type != 'image/gif' OR media_type = ?) AND _size > 0 AND _data like ?"
        val selectionArgs = arrayOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
            "/storage/emulated/0/DCIM/WA Beauty Camera%"
        )
        val projection = arrayOf(
            "_id",
            "_data",
            "mime_type",
            "_display_name",
            "bucket_display_name",
            "date_modified",
            "_size",
            "duration",
            "width",
            "height"
        )
        // Newest first; rows with equal modification times fall back to descending _id.
        val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC, " +
                MediaStore.Files.FileColumns._ID + " DESC"
        val contentUri = MediaStore.Files.getContentUri("external")
        val context = SharedContext.context
        return context.contentResolver.query(
            contentUri,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )?.use { cur ->
            val list = arrayListOf<MediaResult>()
            while (cur.moveToNext()) {
                val id = cur.getLong(cur.getColumnIndexOrThrow("_id"))
                val mediaResult = MediaResult(id)
                mediaResult.mimeType =
                    cur.getString(cur.getColumnIndexOrThrow("mime_type"))
                mediaResult.title = cur.getString(cur.getColumnIndexOrThrow("_data"))
                cur.getString(cur.getColumnIndexOrThrow("_display_name"))
                cur.getString(cur.getColumnIndexOrThrow("bucket_display_name"))
                cur.getInt(cur.getColumnIndexOrThrow("width"))
                cur.getInt(cur.getColumnIndexOrThrow("height"))
                mediaResult.timestamp = cur.getLong(cur.getColumnIndexOrThrow("duration"))
                cur.getLong(cur.getColumnIndexOrThrow("_size"))
                cur.getLong(cur.getColumnIndexOrThrow("date_modified"))
                list.add(mediaResult)
            }
            list
        }.let {
            // A null cursor skips the loop, so the cache is just emptied; the value returned is
            // the cached list itself, which a later load or clearCache will change.
            synchronized(cachedItems) {
                cachedItems.clear()
                if (it != null) {
                    cachedItems.addAll(it)
                }
                cachedItems
            }
        }
    }
}
