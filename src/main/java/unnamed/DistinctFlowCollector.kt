/*
 * Chosen by constructor, an instance either forwards a value downstream only when it differs from
 * the last forwarded one, or passes each constraints state for a work spec to a listener. The
 * constructors store their arguments untyped in primary and secondary, and emit casts them back
 * according to variant.
 */
package unnamed

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] with two variants: one forwards only values that differ from the previous one,
 * the other reports each constraints state for a [WorkSpec] to a listener.
 */
class DistinctFlowCollector : FlowCollector<Any?> {
    /**
     * 0 selects the distinct-value branch and 1 the listener branch; nothing else sets it.
     */
    val variant: Int
    val primary: Any?
    val secondary: Any?

    constructor(flow: DistinctFlowImpl, previousKey: ObjectRef<Any?>, downstream: FlowCollector<Any?>) {
        variant = 0
        // The shared reference holds the last value forwarded, so it persists across emit calls.
        primary = previousKey
        secondary = downstream
    }

    constructor(listener: OnConstraintsStateChangedListener, workSpec: WorkSpec) {
        variant = 1
        primary = listener
        secondary = workSpec
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> {
                val previousKey = primary as ObjectRef<Any?>
                val previousValue = previousKey.element
                // A stored AppUtils.nullSymbol lets any value through, which covers the case where
                // nothing has been forwarded yet. Otherwise a value equal by equals to the stored
                // one is dropped, so 1, 1, 2 forwards 1 and 2.
                if (previousValue === AppUtils.nullSymbol || previousValue != value) {
                    // The stored value is replaced before the downstream emit, so it stays
                    // recorded even if downstream throws.
                    previousKey.element = value
                    (secondary as FlowCollector<Any?>).emit(value)
                }
            }

            else -> {
                (primary as OnConstraintsStateChangedListener)
                    .onConstraintsStateChanged(secondary as WorkSpec, value as ConstraintsState)
            }
        }
    }
}
