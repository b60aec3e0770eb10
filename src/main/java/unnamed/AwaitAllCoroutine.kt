/*
 * Merges flows into latest-value snapshots: one child coroutine per flow feeds a shared channel,
 * and the parent drains it in rounds into one array. Once all flows have emitted, it calls onDone
 * after every round, and the last collector to finish closes the channel, ending the loop.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/** 对多个 Flow 收集各自最新值，全部就绪后组装为数组交给 onDone；selector 返回数组时先把最新值复制进去再交出。 */
internal suspend fun awaitAllCoroutine(
    flows: Array<Flow<Any?>>,
    selector: () -> Array<Any?>?,
    onDone: suspend FlowCollector<Any?>.(Array<Any?>) -> Unit,
    flowEmitter: FlowCollector<Any?>
) {
    val size = flows.size
    if (size == 0) return
    // A private sentinel, so a flow that emits null still counts as ready.
    val uninitialized = Any()
    val values = arrayOfNulls<Any?>(size)
    values.fill(uninitialized)
    val channel = Channel<IndexedValue<Any?>>(size)
    val nonClosed = AtomicInteger(size)
    coroutineScope {
        flows.forEachIndexed { index, flow ->
            launch {
                try {
                    flow.collect(IndexedEmitter(channel, index))
                } finally {
                    // 最后一个收集结束时关闭通道
                    if (nonClosed.decrementAndGet() == 0) channel.close()
                }
            }
        }
        // Holds a round stamp per index; a second message for an index within one round ends that
        // round after its newer value is stored, e.g. (0,a),(1,b),(0,c) leaves c at index 0.
        val lastEpoch = ByteArray(size)
        var epoch: Byte = 0
        var remaining = size
        while (true) {
            epoch++
            var msg = channel.receiveCatching().getOrNull() ?: break
            // 本轮先取完通道里已有的更新，同一下标再次出现时结束本轮
            while (true) {
                val previous = values[msg.index]
                values[msg.index] = msg.value
                // remaining drops once per index, on its first value.
                if (previous === uninitialized) remaining--
                if (lastEpoch[msg.index] == epoch) break
                lastEpoch[msg.index] = epoch
                msg = channel.tryReceive().getOrNull() ?: break
            }
            if (remaining == 0) {
                val results = selector()
                if (results == null) {
                    onDone(flowEmitter, values)
                } else {
                    values.copyInto(results)
                    onDone(flowEmitter, results)
                }
            }
        }
    }
}
