package unnamed

import android.content.Intent
import com.zaltetor.huibrain2.ui.AuthActivity
import com.zaltetor.huibrain2.ui.PayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * One suspend block, launched or run in a scope, doing one of several jobs by kind:
 * 0 runs an account request for AuthActivity (first = the screen, second = what to do with a
 * success, third = the request) and shows the server's message otherwise;
 * 6 shares the pay screen's QR code (first = the screen, second = the bitmap).
 * The continuation argument is the block's caller-side slot; the block runs in the scope it is
 * started with.
 */
class SuspendingTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    completion: Continuation<*>?,
    @JvmField val kind: Byte,
) : suspend (CoroutineScope) -> Any? {

    constructor(first: Any?, second: Any?, completion: Continuation<*>?, kind: Byte) :
        this(first, second, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind.toInt()) {
        0 -> runAccountRequest()
        6 -> shareQr()
        else -> throw IllegalArgumentException("SuspendingTask kind $kind")
    }

    private suspend fun runAccountRequest(): Any? {
        val activity = first as AuthActivity
        // The request is a suspend block taking only its continuation.
        @Suppress("UNCHECKED_CAST")
        val request = third as Function1<Continuation<Any?>, Any?>
        val result = try {
            suspendCoroutineUninterceptedOrReturn<Any?> { cont -> request.invoke(cont) }
        } finally {
            activity.requestPending = false
            activity.updateSubmitButton()
        }
        if (result is ApiSuccess) {
            @Suppress("UNCHECKED_CAST")
            (second as Function1<Any?, Any?>).invoke(result)
        } else if (result is ApiResult) {
            activity.showNotice(AuthApi.messageFor(result))
        }
        return Unit
    }

    private suspend fun shareQr(): Any? {
        val activity = first as PayActivity
        val uri = withContext(Dispatchers.IO) { QrCodeSaveTask.shareUri(activity, second as android.graphics.Bitmap) }
        if (uri == null) {
            activity.showAlert("二维码没能生成，请退出后重试。")
            return Unit
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, "发送给其他应用"))
        return Unit
    }
}
