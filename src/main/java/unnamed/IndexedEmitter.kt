package unnamed

import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tags every value with its source flow's index before sending it.
 */
class IndexedEmitter(
    private val target: Channel<IndexedValue<Any?>>,
    private val index: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        target.send(IndexedValue(index, value))
        // Give the other collectors a chance to run between emissions.
        yield()
    }
}
