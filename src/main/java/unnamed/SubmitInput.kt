/*
 * Submits a dialog's input and then closes the dialog or keeps it open, depending on the result.
 */
package unnamed

import android.view.View
import android.widget.EditText
import kotlinx.coroutines.Dispatchers

suspend fun submitInput(
    shouldSubmit: Boolean,
    dialog: PromptDialog,
    onSuccess: Action,
    submitButton: View,
    inputField: EditText,
    onFailure: Action,
    hostContext: HostContext,
    message: String,
    prompt: String
) {
    // With shouldSubmit, message is sent first. Success dismisses the dialog and calls onSuccess.
    // Any result other than Failure re-enables the button, clears the field and leaves the dialog
    // open.
    if (shouldSubmit) {
        val result = ByteUtils.runWith(Dispatchers.Default, RequestTask(hostContext, message, null, 2.toByte())) as SubmitResult
        if (result == Success) {
            dialog.dismiss()
            onSuccess.invoke()
            return
        }
        if (result != Failure) {
            submitButton.isEnabled = true
            inputField.setText("")
            val errorMessage = DialogUtils.errorMessage(result)
            if (errorMessage != null) {
                DialogUtils.showError(hostContext, errorMessage)
            }
            return
        }
        // A Failure result continues with the fallback request below.
    }
    // This runs when shouldSubmit is false or the result was Failure. It sends prompt and ignores
    // that result, then dismisses the dialog and calls onFailure.
    ByteUtils.runWith(Dispatchers.Default, RequestTask(hostContext, prompt, null, 1.toByte()))
    dialog.dismiss()
    onFailure.invoke()
}
