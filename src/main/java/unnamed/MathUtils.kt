package unnamed

/**
 * Clean-up of 小慧's stored replies before they are embedded, digested, searched or exported: the
 * in-band marks the app appends (lines starting with \u0001, such as image paths and file outputs,
 * and [chart:…] marks) are removed and blank runs collapsed.
 */
object MathUtils {
    private val CHART_MARK = kotlin.text.Regex("\\[chart:[^\\]]*]")
    private val BLANK_RUN = kotlin.text.Regex("\n{3,}")
    private val HEADING = kotlin.text.Regex("(?m)^\\s{0,3}#{1,6}\\s+")
    private val QUOTE = kotlin.text.Regex("(?m)^\\s*>\\s?")
    private val EMPHASIS = kotlin.text.Regex("\\*\\*|__|`")

    @JvmStatic fun cleanReply(text: String): String =
        text.lineSequence()
            .filterNot { it.trimStart().startsWith("\u0001") }
            .joinToString("\n")
            .replace(CHART_MARK, "")
            .replace(BLANK_RUN, "\n\n")
            .trim()

    @JvmStatic fun normalize(text: String): String = cleanReply(text)

    @JvmStatic fun sanitize(text: String): String = cleanReply(text)

    /**
     * The reply as plain text for an export: cleaned, and unless [keepMarkdown] without heading,
     * quote and emphasis marks. The text is null when nothing is left.
     */
    @JvmStatic fun normalize(text: String, keepMarkdown: Boolean): NormalizedText {
        val cleaned = cleanReply(text)
        val plain = if (keepMarkdown) cleaned else cleaned.replace(HEADING, "").replace(QUOTE, "").replace(EMPHASIS, "")
        return NormalizedText(plain.takeIf { it.isNotBlank() })
    }
}

/** The result of [MathUtils.normalize]. */
class NormalizedText(@JvmField val text: String?)

/** [MathUtils.cleanReply] as an extension. */
fun String.cleanReply(): String = MathUtils.cleanReply(this)

/** The part of a reply that its digest and search text are made from. */
fun textForDigest(reply: String): String = MathUtils.cleanReply(reply)
