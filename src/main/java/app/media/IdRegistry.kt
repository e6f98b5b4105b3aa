/*
 * Holds ids 1 and 2 as a list and, for lookups, a set.
 */
package app.media

object IdRegistry {
    val idSet = HashSet<Int>()
    val idList = arrayListOf(
            1,
            2
    )

    init {
        for (id in idList) {
            idSet.add(id)
        }
    }
}
