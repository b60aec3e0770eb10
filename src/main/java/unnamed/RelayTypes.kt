package unnamed

/**
 * Types of the AI relay's answers and requests (AiRelayClient).
 */

/**
 * One web-search hit as /relay/websearch sends it. site_name and authority keep the relay's field
 * names; the chat tools read them as site and grade.
 */
class SearchItem(
    val title: String,
    val url: String,
    site_name: String,
    val date: String,
    authority: String,
    val text: String
) {
    val site: String = site_name
    val grade: String = authority

    override fun toString() = "SearchItem(title=$title, url=$url, site=$site, date=$date, grade=$grade)"
}

/** A tool the model may call: its name, what it does, and its parameters as a JSON-schema string. */
data class FunctionSpec(val name: String, val description: String, val parameters: String)

/** The token source of the HTTP calls, under the name some callers use: the app's AppContext. */
typealias ContentPdfSource = AppContext
