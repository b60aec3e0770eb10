package unnamed

/**
 * The app's short logger (tag, message), written through [AppLog] to logcat and the debug log,
 * with its few helpers: equality and lateinit checks as compiled Kotlin calls them, and the
 * word-split text that the FTS4 indexes store and match.
 */
object Log2 {
    @JvmStatic fun d(tag: String, msg: String) = AppLog.info(tag, msg)
    @JvmStatic fun i(tag: String, msg: String) = AppLog.info(tag, msg)
    @JvmStatic fun w(tag: String, msg: String) = AppLog.warn(tag, msg)
    @JvmStatic fun e(tag: String, msg: String) = AppLog.error(tag, msg)
    @JvmStatic fun debug(tag: String, msg: String) = d(tag, msg)
    @JvmStatic fun info(tag: String, msg: String) = i(tag, msg)
    @JvmStatic fun log(tag: String, msg: String) = i(tag, msg)
    @JvmStatic fun warn(tag: String, msg: String) = w(tag, msg)
    @JvmStatic fun error(tag: String, msg: String) = e(tag, msg)

    @JvmStatic fun equal(a: Any?, b: Any?): Boolean = a == b
    @JvmStatic fun areEqual(a: Any?, b: Any?): Boolean = a == b

    /** Throws for a lateinit property read before it was set. */
    @JvmStatic fun fail(propertyName: String): Nothing =
        throw UninitializedPropertyAccessException("lateinit property $propertyName has not been initialized")
    @JvmStatic fun throwUninitialized(propertyName: String): Nothing = fail(propertyName)

    /**
     * The text an FTS4 table indexes for [text]. FTS4's simple tokenizer would take a run of
     * Chinese as one word, so every CJK character becomes a word of its own; runs of Latin
     * letters and digits stay whole, lower-cased; everything else separates words.
     */
    @JvmStatic fun segment(text: String): String = words(text).joinToString(" ")

    /**
     * An FTS4 MATCH expression for a search query: each term of the query (split at spaces and
     * punctuation) as a phrase of its [segment]ed words, the terms joined with OR. Empty when the
     * query has no words.
     */
    @JvmStatic fun normalizeQuery(query: String): String =
        query.split(kotlin.text.Regex("[\\s\\p{P}\\p{S}]+"))
            .map { words(it) }
            .filter { it.isNotEmpty() }
            .joinToString(" OR ") { if (it.size == 1) it[0] else it.joinToString(" ", "\"", "\"") }

    private fun words(text: String): List<String> {
        val out = ArrayList<String>()
        val word = StringBuilder()
        fun flush() {
            if (word.isNotEmpty()) out += word.toString().lowercase()
            word.setLength(0)
        }
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            when {
                isCjk(cp) -> { flush(); out += String(Character.toChars(cp)) }
                Character.isLetterOrDigit(cp) -> word.appendCodePoint(cp)
                else -> flush()
            }
            i += Character.charCount(cp)
        }
        flush()
        return out
    }

    private fun isCjk(cp: Int): Boolean = when (Character.UnicodeScript.of(cp)) {
        Character.UnicodeScript.HAN, Character.UnicodeScript.HIRAGANA,
        Character.UnicodeScript.KATAKANA, Character.UnicodeScript.HANGUL -> true
        else -> false
    }
}
