package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** Small helpers as compiled Kotlin calls them from Java, plus the chat search's log and query. */
object CommonUtils {
    @JvmField val EMPTY_BYTE_ARRAY = ByteArray(0)

    @JvmStatic fun coerceIn(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic fun lifecycleScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic fun warn(tag: String, msg: String) = Log2.warn(tag, msg)

    @JvmStatic fun error(tag: String, msg: String) = Log2.error(tag, msg)

    /** The FTS4 MATCH expression for a chat-history query; see [Log2.normalizeQuery]. */
    @JvmStatic fun toFtsQuery(query: String): String = Log2.normalizeQuery(query)
}
