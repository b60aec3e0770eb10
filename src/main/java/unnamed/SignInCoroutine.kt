/*
 * Runs a sign-in as a suspend block: runBlock delegates to run, which builds an app context from
 * the activity and chooses the login call by mode.
 */
package unnamed

import com.zaltetor.huibrain2.ui.AuthActivity
import kotlin.coroutines.Continuation

class SignInCoroutine(
    private val mode: Byte,
    private val activity: AuthActivity,
    private val username: String,
    private val secret: String,
) : SuspendBlock() {
    /** The form Java code builds it in: new SignInCoroutine(activity, username, secret, null, mode). */
    constructor(activity: AuthActivity, username: String, secret: String, completion: Continuation<*>?, mode: Byte) :
        this(mode, activity, username, secret)

    override suspend fun runBlock(): Any? = run()

    suspend fun run(): Any? {
        val appContext = AppContext.forActivity(activity)
        // Only mode 0 uses loginWithSms; every other byte value falls through to login with the
        // same username and secret.
        return if (mode == 0.toByte()) {
            AuthApi.loginWithSms(appContext, username, secret)
        } else {
            AuthApi.login(appContext, username, secret)
        }
    }
}
