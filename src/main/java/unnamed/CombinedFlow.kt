package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

/**
 * The mode decides how the source is read. The casts are unchecked, so a source of the wrong shape
 * fails with ClassCastException when collected.
 */
class CombinedFlow(val source: Any?, val mode: Byte) : Flow<Any?> {
    private var transform: (suspend (Any?, Any?) -> Any?)? = null

    /** Mode 2: two flows whose latest values go through [transform] (kotlinx's combine). */
    constructor(first: Flow<Any?>, second: Flow<Any?>, transform: suspend (Any?, Any?) -> Any?) :
        this(arrayOf(first, second), 2) {
        this.transform = transform
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Every mode except 0 is treated as an array of flows.
        when (mode.toInt()) {
            // Mode 0: the source is a flow block run against a checked collector.
            0 -> flow(source as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            2 -> (source as Array<Flow<Any?>>).let { combine(it[0], it[1], transform!!).collect(collector) }
            // Otherwise the source is an array of flows whose latest values are emitted together.
            else -> combine((source as Array<Flow<Any?>>).asIterable()) { values -> values }.collect(collector)
        }
    }
}
