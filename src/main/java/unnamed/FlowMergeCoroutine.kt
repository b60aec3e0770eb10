package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

private suspend fun mergeFlow(
    flows: Array<out Flow<Any?>>,
    index: Int,
    remaining: AtomicInteger,
    channel: Channel<IndexedValue<Any?>>
) {
    try {
        flows[index].collect(IndexedEmitter(channel, index))
    } finally {
        // Whichever collector finishes last, even by failure, closes the shared channel.
        if (remaining.decrementAndGet() == 0) {
            channel.close()
        }
    }
}
