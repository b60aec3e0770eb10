package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The app-lock work behind the code dialogs, run off the main thread.
 * Kind 2 checks a code against the stored salt and PBKDF2 hash (AppLockUtils.checkPassword) and
 * gives its SubmitResult; kind 1 stores a new code (SecurePrefs.setAppLockPassword).
 */
class RequestTask(
    private val host: HostContext,
    private val code: String,
    completion: Continuation<*>?,
    private val kind: Byte
) : suspend (CoroutineScope) -> Any? {

    constructor(host: HostContext, code: String) : this(host, code, null, 2)

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind.toInt()) {
        1 -> SecurePrefs.instance.setAppLockPassword(host, code)
        else -> AppLockUtils.checkPassword(host, code)
    }
}
