package unnamed

/**
 * A tool call requested by the model, merged from stream fragments by index: id and name are set
 * by the first non-empty fragment, arguments grow with each one.
 */
class ToolCall(
    @JvmField val index: Int = 0,
    @JvmField var id: String = "",
    @JvmField var name: String = "",
    @JvmField val arguments: StringBuilder = StringBuilder()
) {
    /** The Java callers' form (index, default mask, id, name); a null id or name stays empty. */
    constructor(index: Int, mask: Int, id: String?, name: String?) : this(index, id ?: "", name ?: "")

    override fun toString(): String = "ToolCall(index=$index, id=$id, name=$name, arguments=$arguments)"
}
