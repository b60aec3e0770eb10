/*
 * Waits 1.2 seconds, then launches a payment status poll in the activity's lifecycle scope without
 * waiting for it to finish.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.zaltetor.huibrain2.ui.PayActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun delayThenPollPayment(activity: PayActivity, outTradeNo: String, manual: Boolean) {
    delay(1200L)
    activity.lifecycleScope.launch {
        pollPaymentStatus(activity, outTradeNo, manual)
    }
}
