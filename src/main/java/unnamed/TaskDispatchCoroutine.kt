/*
 * Runs one of several suspend actions chosen by an integer kind, casting the untyped target to
 * whatever that kind needs. runBlock only delegates to execute, so running it as a SuspendBlock
 * and calling execute directly do the same work.
 */
package unnamed

import com.zaltetor.huibrain2.data.MemoryRepository
import com.zaltetor.huibrain2.ui.AuthActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.json.JSONObject

internal class TaskDispatchCoroutine(
    private val kind: Int,
    private val target: Any?
) : SuspendBlock() {

    /** The form Java callers build it in: target, the unused completion, then the kind. */
    constructor(target: Any?, completion: Continuation<*>?, kind: Byte) : this(kind.toInt(), target)

    /** Kind 2: reports to the request's retry callback with (0, null). */
    constructor(request: ChatRequest) : this(2, request)

    override suspend fun runBlock(): Any? = execute()

    suspend fun execute(): Any? {
        return when (kind) {
            0 -> AuthApi.postJson(SessionStore.getInstance(target as AuthActivity), "https://api.app.example/auth/delete/code", JSONObject())
            1 -> (target as MemoryRepository).getAllForManagement()
            // Kind 2 gives the callback the raw continuation, and execute always returns Unit
            // here. When onRetry is null, the call is skipped.
            2 -> {
                (target as ChatRequest).onRetry?.let { cb -> suspendCoroutineUninterceptedOrReturn<Any?> { cont -> cb.invoke(0, null, cont) } }
                Unit
            }
            else -> {
                (target as (suspend (Int, Any?) -> Unit)?)?.invoke(0, null)
                Unit
            }
        }
    }
}
