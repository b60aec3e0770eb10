package unnamed

import androidx.lifecycle.LiveDataScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow

/**
 * The block of a liveData builder that emits every value of a flow (as asLiveData): Java hands it
 * to ByteUtils.buildLiveData as the (scope, continuation) function a suspend lambda compiles to.
 */
class FlowTask(
    @JvmField val flow: Flow<Any?>,
    completion: Continuation<*>?,
    @JvmField val kind: Byte
) : (LiveDataScope<Any?>, Continuation<Unit>) -> Any? {
    override fun invoke(scope: LiveDataScope<Any?>, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = { flow.collect { scope.emit(it) } }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
