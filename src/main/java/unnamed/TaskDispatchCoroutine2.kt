/*
 * Runs one of several suspend tasks chosen by kind, with target cast to the type that kind
 * expects; a target of the wrong type fails with ClassCastException. Kind 0 waits and then stops
 * the holder's job if activeSession has no observers. Kind 1 runs a CoroutineWorker and hands its
 * result or its throwable to a future. Kind 2 runs HostContextTask under a timeout, and kind 3
 * calls DataOwnerGate.decide. Any other kind fetches the pay balance and shows it in PayActivity.
 */
package unnamed

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import kotlin.coroutines.Continuation
import com.zaltetor.huibrain2.MainActivity
import com.zaltetor.huibrain2.data.DataOwnerGate
import com.zaltetor.huibrain2.ui.PayActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request

internal class TaskDispatchCoroutine2(private val kind: Byte, private val target: Any) : SuspendBlock() {

    /** The form Java callers build it in: target, the unused completion, then the kind. */
    constructor(target: Any, completion: Continuation<*>?, kind: Byte) : this(kind, target)

    /** Kind 0: stop the liveData block of [holder] when nobody observes it any more. */
    constructor(holder: AutoJobHolder) : this(0, holder)

    override suspend fun runBlock(): Any? = run()

    suspend fun run(): Any? = when (kind.toInt()) {
        0 -> {
            val holder = target as AutoJobHolder
            // The 5000 ms wait lets a new observer attach before the job is cancelled.
            delay(5000L)
            val modelChosen = holder.activeSession
            if (!modelChosen.hasActiveObservers()) {
                val job = holder.job
                job?.cancel(null)
                // The reference is dropped after cancelling, whether or not a job existed.
                holder.job = null
            }
            Unit
        }

        1 -> {
            val (worker, future) = target as Pair<CoroutineWorker, SettableFuture<ListenableWorker.Result>>
            try {
                val result = worker.doWork()
                future.set(result)
            } catch (t: Throwable) {
                future.setException(t)
            }
            Unit
        }

        2 -> {
            // Yields null if the task does not finish within 5000 ms.
            withTimeoutOrNull(5000L) { HostContextTask(target as HostContext, null, 9).invoke() }
        }

        3 -> {
            val context = (target as MainActivity).applicationContext
            DataOwnerGate.decide(context)
        }

        else -> {
            val activity = target as PayActivity
            val context = activity.applicationContext
            val request = Request.Builder()
                .url("https://api.service.example/pay/balance")
                .get()
                .build()
            when (val result = AuthApi.execute(SessionStore.getInstance(context), request)) {
                is ApiSuccess -> {
                    activity.setLoading("", false)
                    // A missing field and a NaN value both become null, which leads to the warning
                    // branch.
                    val yuan = result.data?.optDouble("total_yuan")?.takeIf { !it.isNaN() }
                    if (yuan != null) {
                        // A balance of 12.5 is shown with two decimals, as 12.50.
                        activity.balanceText.text = java.lang.String.format("您的当前额度为%.2f元", *arrayOf<Any>(yuan))
                        activity.balanceText.visibility = android.view.View.VISIBLE
                    } else {
                        AppLog.warn("PayActivity", "查余额回了成功，却没有 total_yuan 这个字段")
                        activity.balanceText.visibility = android.view.View.GONE
                        activity.showAlert("暂时查不到余额，请稍后再试。")
                    }
                }
                else -> {
                    // Any result other than ApiSuccess hides the balance and shows the text that
                    // AuthApi.messageFor gives for it.
                    activity.setLoading("", false)
                    activity.balanceText.visibility = android.view.View.GONE
                    activity.showAlert(AuthApi.messageFor(result))
                }
            }
        }
    }
}
