package unnamed

import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The upstream flow with consecutive repeats dropped (kotlinx's distinctUntilChanged): each
 * collection starts from the "nothing seen yet" marker and forwards through a DistinctFlowCollector.
 */
class DistinctFlowImpl(private val upstream: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val previousKey = ObjectRef<Any?>()
        previousKey.element = AppUtils.nullSymbol
        upstream.collect(DistinctFlowCollector(this, previousKey, collector))
    }
}
