package unnamed

import org.json.JSONObject

/** The sheets of an Excel output's source ({"sheets": [...]}, as export_excel takes it). */
object SheetTables {
    /** The sheet objects in order; throws when the text is not such JSON. */
    @JvmStatic
    fun parse(text: String): List<JSONObject> {
        val sheets = JSONObject(text).getJSONArray("sheets")
        return (0 until sheets.length()).map { sheets.getJSONObject(it) }
    }
}
