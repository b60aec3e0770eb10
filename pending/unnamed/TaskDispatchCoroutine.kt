package unnamed

import com.zaltetor.huibrain2.data.MemoryRepository
import com.zaltetor.huibrain2.ui.AuthActivity
import org.json.JSONObject

internal class TaskDispatchCoroutine(
    private val kind: Int,
    private val target: Any?
) {

    /**
     * kind decides how target is cast; a target of another type throws ClassCastException.
     */
    suspend fun execute(): Any? {
        return when (kind) {
            // This call posts an empty JSON object as the body.
            0 -> AuthApi.postJson(SessionStore.getInstance(target as AuthActivity), "https://api.app.example/auth/delete/code", JSONObject())
            1 -> (target as MemoryRepository).getAllForManagement()
            // Kind 2 and all other kinds call a callback with (0, null), skip it when null and
            // return Unit.
            2 -> {
                (target as ChatRequest).callback?.invoke(0, null)
                Unit
            }
            else -> {
                (target as (suspend (Int, Any?) -> Unit)?)?.invoke(0, null)
                Unit
            }
        }
    }
}
