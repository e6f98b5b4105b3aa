package app.media.util

import android.graphics.Bitmap
import android.os.Looper
import app.AppContext

/**
 * A thread with no looper has a null myLooper(), so it counts as not the main thread.
 */
fun isNotMainThread(): Boolean {
    val looperThread = Looper.myLooper()
    val mainLooper = Looper.getMainLooper()
    return looperThread != mainLooper
}

/** Saves the [bitmap] with the given [fileName] in the DCIM/WA Beauty Camera folder. Returns true on success. */
fun saveBitmapToGallery(bitmap: Bitmap, fileName: String): Boolean {
    if (!isNotMainThread()) throw RuntimeException("禁止主线程执行IO操作")
    val context = AppContext.context
    // Returns true only when a MediaStore record was created and the stream opened.
    return insertBitmap(bitmap, context, fileName, "WA Beauty Camera", 100) != null
}
