/*
 * Runs RequestTask with the entered text on the Default dispatcher. Then, back in the caller's
 * context, it re-enables the view and clears the input whatever the result. Failure and Success
 * each dismiss the dialog and invoke one callback; any other result shows DialogUtils' message for
 * it, if there is one.
 */
package unnamed

import android.view.View
import android.widget.EditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitDialogJob(
    private val view: View,
    private val input: EditText,
    private val dialog: Dialog2,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val context: HostContext,
    private val text: String
) {
    suspend fun run() {
        val result = withContext(Dispatchers.Default, RequestTask(context, text))
        view.isEnabled = true
        input.setText("")

        if (result == Failure) {
            dialog.dismiss()
            onSuccess.invoke()
        } else if (result == Success) {
            dialog.dismiss()
            onFailure.invoke()
        } else {
            DialogUtils.messageOf(result)?.let { message ->
                DialogUtils.showError(context, message)
            }
        }
    }
}
