package unnamed

import android.content.Context
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The pieces that SuspendTask's library variants run on: a liveData{} block run (variants 1, 7,
// 8) and flow forwarding (variants 2-4).

/** A host a status check runs for (an Activity or the application). */
typealias AppHost = Context

/** A flow whose values are observed into a liveData scope. */
typealias ObservedFlow = Flow<Any?>

/** The collector an upstream flow forwards its values into. */
typealias ForwardingCollector = FlowCollector<Any?>

/** The live value a liveData block writes to: it waits until it may be written, then takes values. */
interface LiveDataTarget {
    suspend fun awaitReady()

    fun setValue(value: Any?)
}

/** A liveData block to run: the target, the block, and what to run once the block has finished. */
class StateProducer(
    val state: LiveDataTarget,
    val block: suspend (StateScope) -> Any?,
    val onFinished: () -> Any?
)

/** The scope a liveData block runs in: its target and the coroutine context. */
class StateScope(val state: LiveDataTarget, val coroutineContext: CoroutineContext)

/** Emits each value of a flow into a liveData scope's target. */
class StateCollector(private val scope: StateScope) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        scope.state.awaitReady()
        scope.state.setValue(value)
    }
}

/** A channel-backed flow: sends its values into a producer scope. */
interface ChannelSource {
    suspend fun collectTo(scope: ProducerScope<Any?>)
}

/** An operator over an upstream flow. */
interface FlowOperator {
    val flow: Flow<*>
}
