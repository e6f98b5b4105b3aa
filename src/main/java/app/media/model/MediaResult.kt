/*
 * Holds one media entry, identified by mediaId. Equality, hashing and toString use only mediaId,
 * so two results with the same id are equal whatever their titles, types or timestamps.
 */
package app.media.model

class MediaResult(val mediaId: Long) {
    var mimeType: String? = null
    @JvmField
    var title: String? = null
    @JvmField
    var timestamp: Long = 0
    val isVideo: Boolean
        get() = mimeType != null && mimeType!!.startsWith("video")

    override fun equals(o: Any?): Boolean {
        return if (this === o) true else o is MediaResult && mediaId == o.mediaId
    }

    override fun hashCode(): Int {
        return mediaId.hashCode()
    }

    override fun toString(): String {
        return "MediaResult(id=$mediaId)"
    }

}
