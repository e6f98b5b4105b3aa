/*
 * Writes a bitmap into the shared DCIM collection through MediaStore in three steps: insert a
 * record, stream the compressed bytes into it, then finalize it. insertMediaRecord derives the
 * MIME type and the collection URI from the file name. On Android Q and later it places the record
 * by relative path and marks it pending. Below Q it chooses a concrete, non-conflicting file under
 * the public DCIM folder and returns that file through OutputFileHolder. insertBitmap deletes the
 * record whenever writing fails; otherwise notifyMediaWritten clears the pending flag, or records
 * the size and requests a media scan.
 */
package app.media.util

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import java.util.Locale

/** Insert a bitmap into the DCIM collection. Returns the newly created record's Uri, or null on failure. */
fun insertBitmap(
    bitmap: Bitmap,
    context: Context,
    fileName: String,
    subDirectory: String?,
    quality: Int
): Uri? {
    val resolver = context.getContentResolver()
    // Receives the file chosen below Q; on Q and later it stays null.
    val outputFileHolder = OutputFileHolder()
    // Stored in the record's DURATION column; 0 for a still image.
    val duration = 0L
    val uri = insertMediaRecord(resolver, fileName, subDirectory, outputFileHolder, duration)
    if (uri == null) {
        Log.w("MediaStoreUtil", "insert: error: uri == null")
    } else {
        var mediaStream: OutputStream? = null
        try {
            // If the stream cannot be opened, the record just inserted is deleted, so no empty
            // entry is left in the collection.
            mediaStream = resolver.openOutputStream(uri)
        } catch (e: FileNotFoundException) {
            val error = "save: open stream error: $e"
            Log.w("MediaStoreUtil", error)
            resolver.delete(uri, null, null)
        }
        if (mediaStream != null) {
            // use() closes the stream even if compress throws; compress returns false when
            // encoding fails.
            val compressed = mediaStream.use {
                bitmap.compress(compressFormatFor(fileName), quality, it)
            }
            if (!compressed) {
                Log.w("MediaStoreUtil", "save: compress error")
                resolver.delete(uri, null, null)
                return null
            }
            // Runs only after use() has closed the stream, so the file size read below Q includes
            // every written byte.
            notifyMediaWritten(uri, context, resolver, outputFileHolder.outputFile)
            return uri
        }
    }
    return null
}

/** Notify the MediaStore listeners that the media is finalized */
fun notifyMediaWritten(uri: Uri, context: Context, resolver: ContentResolver, file: File?) {
    val values = ContentValues()
    // Below Q the size is written only when the concrete file is known, and a scan broadcast is
    // sent for the URI. On Q and later, clearing IS_PENDING finalizes the record.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        if (file != null) {
            values.put(MediaStore.Images.Media.SIZE, file.length())
            resolver.update(uri, values, null, null)
        }
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
        context.sendBroadcast(intent)
    } else {
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
    }
}

/** Select an appropriate compression format for a file name */
fun compressFormatFor(fileName: String): CompressFormat {
    // Matching ignores case, so for example "Photo.WEBP" gives lossless WEBP on Android R and
    // later, and plain WEBP before R. Any other extension, or none, falls back to JPEG.
    val lower = fileName.lowercase(Locale.ROOT)
    return if (lower.endsWith(".png")) {
        CompressFormat.PNG
    } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
        CompressFormat.JPEG
    } else if (lower.endsWith(".webp")) if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) CompressFormat.WEBP_LOSSLESS else CompressFormat.WEBP
    else {
        CompressFormat.JPEG
    }
}

@SuppressLint("InlinedApi")
fun contentUriForMime(fileName: String): Uri? {
    val lower = fileName.lowercase(Locale.ROOT)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (lower.startsWith("image/")) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else if (lower.startsWith("video/")) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            null
        }
    } else {
        if (lower.startsWith("image/")) {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else if (lower.startsWith("video/")) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            null
        }
    }
}

fun mimeTypeFor(fileName: String): String? {
    // Maps a name to a MIME type by its extension, ignoring case; an unknown extension gives null,
    // which stops insertMediaRecord before it inserts anything.
    val lower = fileName.lowercase(Locale.ROOT)
    return if (lower.endsWith(".png")) {
        "image/png"
    } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
        "image/jpeg"
    } else if (lower.endsWith(".webp")) {
        "image/webp"
    } else if (lower.endsWith(".gif")) {
        "image/gif"
    } else if (lower.endsWith(".mp4")) {
        "video/mp4"
    } else if (lower.endsWith(".avi")) {
        "video/avi"
    } else if (lower.endsWith(".mpeg")) {
        "video/mpeg"
    } else if (lower.endsWith(".3gp")) {
        "video/3gp"
    } else {
        null
    }
}

val dcimDirectory: String = Environment.DIRECTORY_DCIM

@SuppressLint("InlinedApi")
fun insertMediaRecord(
    resolver: ContentResolver, fileName: String, subDirectory: String?, outputFileRef: OutputFileHolder?, duration: Long
): Uri? {
    // Figure out where the file goes
    val mimeType = mimeTypeFor(fileName)
    // Without a known MIME type or collection, no record is created and the caller receives null.
    if (mimeType == null) {
        return null
    }
    val contentUri = contentUriForMime(mimeType)
    if (contentUri == null) {
        return null
    }

    // Craft a new record
    val newRecord = ContentValues()
    newRecord.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
    // MediaStore date columns hold seconds, so the milliseconds are divided by 1000.
    val now = System.currentTimeMillis() / 1000
    newRecord.put(MediaStore.Images.Media.DATE_ADDED, now)
    newRecord.put(MediaStore.Images.Media.DATE_MODIFIED, now)
    newRecord.put(MediaStore.Images.Media.TITLE, fileName)
    newRecord.put(MediaStore.Video.Media.DURATION, duration)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // the record is placed by a path relative to the volume root
        var relativePath = dcimDirectory
        // For example, the subDirectory "WA Beauty Camera" gives the relative path "DCIM/WA Beauty
        // Camera".
        if (subDirectory != null) relativePath = "$relativePath/$subDirectory"
        newRecord.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        newRecord.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
        // On the external partition, the IS_PENDING flag needs to be manually cleared
        // after IO.
        newRecord.put(MediaStore.Images.Media.IS_PENDING, 1)
    } else {
        val dcimDir = Environment.getExternalStoragePublicDirectory(dcimDirectory)
        var file: File
        var subDir: File
        subDir = if (subDirectory != null) {
            // Will reuse an existing subfolder if it is on the device
            File(dcimDir, subDirectory)
        } else {
            dcimDir
        }
        // Create the directory if missing
        if (!subDir.exists() && !subDir.mkdirs()) {
            return null
        }

        // Find an available filename
        file = File(subDir, fileName)
        val baseName = file.nameWithoutExtension
        val extension = file.extension
        var conflictCount = 0
        var fileConflict: Uri? = queryExistingUri(resolver, file.absolutePath)
        // For example, if "photo.jpg" is taken, the loop tries "photo1.jpg", then "photo2.jpg",
        // until no file and no MediaStore row exist for the path.
        while (fileConflict != null) {
            conflictCount++
            val newName = baseName + conflictCount + '.' + extension
            file = File(subDir, newName)
            fileConflict = queryExistingUri(resolver, file.absolutePath)
        }
        newRecord.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        Log.i("MediaStoreUtil", "save file: $file" + ".absolutePath")
        newRecord.put(MediaStore.Images.Media.DATA, file.absolutePath)
        // The chosen file is handed back only this way, and notifyMediaWritten needs it to read
        // the written size.
        outputFileRef?.outputFile = file
    }
    // resolver.insert returns null when the insert fails, and that null reaches the caller.
    return resolver.insert(contentUri, newRecord)
}

fun queryExistingUri(resolver: ContentResolver, path: String): Uri? {
    // On Q and later no conflict check is made, so this always returns null there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return null
    }
    val file = File(path)
    // A readable file already on disk counts as a conflict even when it has no MediaStore row.
    if (file.canRead() && file.exists()) {
        Log.i("MediaStoreUtil", "query: path: $path exists")
        return Uri.fromFile(file)
    }
    val mimeType = mimeTypeFor(file.name)
    val uri: Uri?
    uri = mimeType?.let { contentUriForMime(it) } ?: return null

    // Looks up rows whose DATA column equals the path exactly; the first match's _ID, appended to
    // the collection URI, is returned.
    val query = resolver.query(
        uri,
        arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
        MediaStore.Images.ImageColumns.DATA + " == ?",
        arrayOf(path),
        null
    )
    if (query != null) {
        query.use { cursor ->
            while (cursor.moveToNext()) {
                val uri1 = ContentUris.withAppendedId(
                    uri,
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                )
                Log.i("MediaStoreUtil", "query: path: $path exists uri: $uri1")
                return uri1
            }
            return null
        }
    }
    return null
}
