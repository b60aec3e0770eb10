package unnamed

/**
 * The answer of the relay's web page reader: [failed] names why it could not read the page
 * ("bad_url", "no_content", "risky" or another reason), else the page's title, address and text,
 * its full length, how much of it is given and whether that part was picked by the focus (null
 * when no focus applied).
 */
data class FetchResult(
    val failed: String? = null,
    val title: String = "",
    val pageUrl: String = "",
    val text: String = "",
    val totalChars: Int = 0,
    val givenChars: Int = 0,
    val picked: Boolean? = null,
)
