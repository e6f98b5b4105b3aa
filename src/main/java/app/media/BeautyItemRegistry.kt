/*
 * Holds a fixed set of eleven BeautyItem entries, built once when the object is first accessed, in
 * two forms: the items list and the itemsById map keyed by each entry's id. The init block creates
 * and appends every entry first, then indexes the whole list into the map, so getItemById can find
 * any entry the list holds.
 */
package app.media

import com.cherisher.beauty.camera.videocall.R
import com.prilaren.whatsappbeautycam.entity.BeautyItem

object BeautyItemRegistry {
    /**
     * Filled only from items at the end of init; if two entries shared an id, the later one in
     * list order would replace the earlier.
     */
    val itemsById = HashMap<Int, BeautyItem>()
    /**
     * Entries keep the order they are added in init, so ids run 0, 6, 1, 2, 3, 14, 7, 11, 9, 17,
     * 13 rather than ascending.
     */
    val items = ArrayList<BeautyItem>()

    init {
        var smooth = BeautyItem(0, R.string.adjust_beauty_smooth, R.drawable.selector_beauty_smooth,
                "smooth", 0, 1, 0, false)
        items.add(smooth)

        val skinTexture = BeautyItem(6, R.string.adjust_beauty_skin_texture, R.drawable.selector_beauty_skin_texture,
                "skinTexture", 0, 2, 0, false)
        items.add(skinTexture)

        val teeth = BeautyItem(1, R.string.adjust_beauty_teeth, R.drawable.selector_beauty_teeth,
                "teeth", 0, 1, 0, false)
        items.add(teeth)

        val eyeBag = BeautyItem(2, R.string.adjust_beauty_eyebag, R.drawable.selector_beauty_eyebag,
                "eyebag", 0, 1, 2, false)
        items.add(eyeBag)

        val nasolabial = BeautyItem(3, R.string.adjust_beauty_nasolabial, R.drawable.selector_beauty_nasolabial,
                "nasolabial", 0, 2, 0, false)
        items.add(nasolabial)

        val skin = BeautyItem(14, R.string.adjust_beauty_skin, R.drawable.selector_beauty_skin,
                "skin", 0, 1, 0, true)
        items.add(skin)

        val matte = BeautyItem(7, R.string.adjust_beauty_matte, R.drawable.selector_beauty_matte,
                "matte", 0, 2, 2, false)
        items.add(matte)

        val lipsBrighten = BeautyItem(11, R.string.adjust_beauty_lips_brighten, R.drawable.selector_beauty_lips_brighten,
                "lipsBrighten", 0, 2, 2, false)
        items.add(lipsBrighten)

        val highlight = BeautyItem(9, R.string.adjust_beauty_highlight, R.drawable.selector_beauty_highlight,
                "highlight", 0, 2, 2, false)
        items.add(highlight)

        val eyeBrighten = BeautyItem(17, R.string.adjust_beauty_eye_brighten, R.drawable.selector_beauty_eye_brighten,
                "eyeBrighten", 0, 1, 0, false)
        items.add(eyeBrighten)

        val tuning = BeautyItem(13, R.string.adjust_beauty_tuning, R.drawable.selector_beauty_tuning,
                "tuning", 0, 1, 2, false)
        items.add(tuning)

        for (item in items) {
            itemsById[item.id] = item
        }
    }

    /**
     * JvmStatic lets Java callers use this as a static method; an id with no entry, such as 4,
     * gives null.
     */
    @JvmStatic
    fun getItemById(id: Int): BeautyItem? {
        return itemsById[id]
    }
}
