package unnamed

import android.app.Dialog
import android.view.View
import android.widget.EditText
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The submit of the app-lock code dialog (launched by UnlockPasswordClickListener): runs
 * submitInput, which checks the current code when one is asked for, then stores the new one.
 */
class AppLockSubmitCoroutine(
    private val checkCurrent: Boolean,
    private val dialog: Dialog,
    private val onLockOut: Action,
    private val submitButton: View,
    private val codeField: EditText,
    private val onCodeSet: Action,
    private val host: HostContext,
    private val currentCode: String,
    private val newCode: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        submitInput(checkCurrent, dialog, onLockOut, submitButton, codeField, onCodeSet, host, currentCode, newCode)
    }
}
