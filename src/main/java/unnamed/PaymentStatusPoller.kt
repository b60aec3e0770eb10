/*
 * Queries one order's payment status and updates the pay screen. A failed request or a non-PAID
 * status only sets a message, and only when manual is false. On PAID it clears the saved order
 * number and the amount input. It then shows the balance from queryBalance, or else from the
 * response's balance_yuan.
 */
package unnamed

import com.zaltetor.huibrain2.ui.PayActivity
import okhttp3.Request

suspend fun pollPaymentStatus(activity: PayActivity, outTradeNo: String, manual: Boolean) {
    val api = AppContext.getInstance(activity.applicationContext)
    val req = Request.Builder().url("https://api.service.example/pay/status?out_trade_no=$outTradeNo").get().build()
    val res = RechargeApi.sendRecharge(api, req)
    if (res !is ApiSuccess) {
        if (!manual) activity.statusText.text = "\u6682\u65f6\u67e5\u4e0d\u5230\u8fd9\u4e00\u5355\u7684\u72b6\u6001\uff0c\u7a0d\u540e\u518d\u770b\u3002"
        return
    }
    val body = res.data
    // A missing body or field gives an empty status, which counts as unpaid.
    val status = body?.optString("status") ?: ""
    if (status != "PAID") {
        if (!manual) activity.statusText.text = "\u8fd8\u6ca1\u6536\u5230\u4ed8\u6b3e\u6210\u529f\u901a\u77e5\uff0c\u53ef\u80fd\u662f\u7f51\u7edc\u5ef6\u8fdf\uff0c\u8bf7\u7a0d\u7b49\u4e00\u4f1a\u513f"
        return
    }
    activity.saveOrderNo(null)
    activity.amountInput?.setText("")
    // optDouble yields NaN for a missing or non-numeric field, and takeIf turns that into null.
    val fallback = body?.optDouble("balance_yuan")?.takeIf { !it.isNaN() }
    val bal = activity.queryBalance() ?: fallback
    val tip = if (bal == null) {
        logError("PayActivity", "\u8ba2\u5355\u5df2 PAID\uff0c\u5374\u62ff\u4e0d\u5230\u4efb\u4f55\u4f59\u989d\u6570\u5b57")
        "\u5145\u503c\u6210\u529f\uff01"
    } else {
        "\u5145\u503c\u6210\u529f\uff01\u60a8\u7684\u5f53\u524d\u989d\u5ea6\u4e3a%.2f\u5143\u3002".format(bal)
    }
    activity.statusText.text = tip
    activity.showErrorDialog(tip)
}
