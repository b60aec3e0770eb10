package unnamed

import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zaltetor.huibrain2.ui.LockActivity
import com.zaltetor.huibrain2.ui.MigrationActivity
import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Changes the unlock password off the main thread, then reports the outcome to the user.
suspend fun changeUnlockPassword(anchorView: View,
                                         alertDialog: AlertDialog,
                                         activity: LockActivity, newPwd: String) {
    val verifier = LockPinVerifier(0, activity, newPwd)
    // Only the password change runs on the IO dispatcher. The view and dialog work below resumes
    // on the caller's dispatcher.
    val outcome = withContext(Dispatchers.IO) { verifier.run() }
    // The anchor is re-enabled on every outcome, so the user can try again after a failure.
    anchorView.isEnabled = true
    val result = outcome
    if (result is ApiSuccess) {
        alertDialog.dismiss()
        DialogUtils.showPrompt(activity, "修改解锁密码", false, DefaultClickCallback(5), LockScreenAction(activity, 2),
            DefaultClickCallback(10))
    } else if (result == ApiCancelled) {
        alertDialog.dismiss()
    } else {
        val msg = AuthApi.messageFor(result as ApiResult)
        // No error dialog is shown once the activity is finishing.
        if (!activity.isFinishing) {
            DialogUtils.showDialog(AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("知道了", null).create(), false)
        }
    }
}

// Copies the staged export to the chosen location; any failure is logged and reported.
suspend fun exportMigrationFile(activity: MigrationActivity, target: Uri, staged: File) {
    // Write failures are captured rather than thrown, so exactly one of the branches below always
    // runs.
    val result = runCatching { withContext(Dispatchers.IO) { writeToStream(activity, target, staged) } }
    // Only the exception's class name is logged, never its message.
    result.exceptionOrNull()?.let { AppLog.error("MigrationActivity", "另存失败：${it.javaClass.simpleName}") }

    if (result.isSuccess) {
        activity.setStatus("已保存到您指定的位置", false)
        // The app restarts only after a successful save.
        activity.restartApp()
    } else {
        activity.setStatus("", false)
        activity.showWarning("保存失败，请换一个方式再试")
    }
}

// Runs the action while a side job tracks the elapsed time; the side job is cancelled afterwards.
suspend fun runTimedAction(scope: CoroutineScope, action: PromptRequest,
                                   target: ChatFlow): Any? {
    val startedAt = System.currentTimeMillis()
    // The ticker runs in the given scope and first updates after one second. Integer division
    // means 1999 ms shows as "1s".
    val ticker = scope.launch {
        while (isActive) {
            delay(1000L)
            target.elapsedText.value = "已处理 ${(System.currentTimeMillis() - startedAt) / 1000}s"
        }
    }
    try {
        return action.invoke()
    } finally {
        ticker.cancel()
    }
}

/**
 * Copies the staged export file to the Uri the user chose (AttachmentSuspendLambda variant 3) and
 * returns the number of bytes copied.
 */
suspend fun writeToStream(activity: MigrationActivity, target: Uri, staged: File): Any? = coroutineScope {
    val scope = this
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        AttachmentSuspendLambda(activity, target, staged, null, 3.toByte()).invoke(scope, continuation)
    }
}
