@file:JvmName("PageLists")

package unnamed

/** Page numbers as the feed texts list them: [3, 7, 9] in 页 gives "第3页、第7页和第9页". */
fun formatPageList(unit: String, pages: List<Int>): String = when (pages.size) {
    0 -> ""
    1 -> "第${pages[0]}$unit"
    else -> pages.dropLast(1).joinToString("、") { "第$it$unit" } + "和第${pages.last()}$unit"
}
