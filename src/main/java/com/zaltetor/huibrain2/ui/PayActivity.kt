package com.zaltetor.huibrain2.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import okhttp3.Request
import unnamed.ApiSuccess
import unnamed.AppContext
import unnamed.PayCallback
import unnamed.PayClickListener
import unnamed.RechargeApi
import unnamed.SuspendTask
import unnamed.TaskDispatchCoroutine2
import unnamed.delayThenPollPayment
import unnamed.loadQrCode
import java.io.File
import java.io.FileOutputStream

/**
 * Top-up screen: the user types an amount (5–1000 元), the app places an order and shows its QR
 * code to pay with, polls the order's status and shows the balance. The pending order number is
 * kept in the "pay_pending" preferences, so a return to the screen checks it again.
 */
class PayActivity : AppCompatActivity() {

    @JvmField var amountInput: EditText? = null
    @JvmField var loading = false
    /** The last amount ordered, in fen, for the "重新生成" link. */
    @JvmField var pendingAmount: Number? = null
    @JvmField var qrBitmap: Bitmap? = null
    @JvmField var alertDialog: AlertDialog? = null
    lateinit var statusText: TextView
    lateinit var balanceText: TextView
    lateinit var qrRefreshText: View
    private val buttons = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = resources.displayMetrics.density
        val pad = (20 * density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
        }
        root.addView(TextView(this).apply {
            text = "充值"
            textSize = 20f
            setTextColor(Color.parseColor("#1A1A2E"))
        })
        val input = EditText(this).apply {
            hint = "充值金额（元，5–1000）"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        amountInput = input
        root.addView(input, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = pad })
        val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        val payButton = createActionButton("去支付", density) { PayClickListener(this, 0).onClick(null) }
        val queryButton = createActionButton("查询余额", density) { PayClickListener(this, 1).onClick(null) }
        buttons += payButton
        buttons += queryButton
        row.addView(payButton, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply { rightMargin = (6 * density).toInt() })
        row.addView(queryButton, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply { leftMargin = (6 * density).toInt() })
        root.addView(row, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = pad })
        statusText = TextView(this).apply {
            textSize = 14f
            setTextColor(Color.parseColor("#484858"))
        }
        root.addView(statusText, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = pad })
        balanceText = TextView(this).apply {
            textSize = 16f
            setTextColor(Color.parseColor("#1A1A2E"))
            visibility = View.GONE
        }
        root.addView(balanceText, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = pad })
        qrRefreshText = TextView(this).apply {
            text = "二维码看不到了？点这里重新生成"
            textSize = 14f
            setTextColor(Color.parseColor("#85B7EB"))
            visibility = View.GONE
            setOnClickListener(PayClickListener(this@PayActivity, 2))
        }
        root.addView(qrRefreshText, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = pad })
        val close = createActionButton("返回", density) { PayCallback(this, 0).invoke() }
        root.addView(close, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = pad * 2 })
        setContentView(root)
    }

    override fun onResume() {
        super.onResume()
        // An order placed before leaving the screen is checked again once the user is back.
        val orderNo = pendingPrefs().getString(KEY_ORDER, null)
        if (!orderNo.isNullOrBlank() && !loading) {
            lifecycleScope.launch { delayThenPollPayment(this@PayActivity, orderNo, false) }
        }
    }

    override fun onDestroy() {
        alertDialog?.dismiss()
        super.onDestroy()
    }

    /** Orders a top-up of the given amount in fen and shows its QR code. */
    fun placeOrder(amountFen: Int) {
        pendingAmount = amountFen
        setLoading("正在下单…", true)
        lifecycleScope.launch { loadQrCode(amountFen) }
    }

    /** While loading, the buttons are off and the status line shows the text. */
    fun setLoading(text: String, loading: Boolean) {
        this.loading = loading
        statusText.text = text
        for (button in buttons) {
            button.isEnabled = !loading
            button.alpha = if (loading) 0.45f else 1f
        }
    }

    fun showAlert(message: String?) {
        if (isFinishing) return
        AlertDialog.Builder(this).setMessage(message ?: "").setPositiveButton("好的", null).show()
    }

    fun showErrorDialog(message: String) {
        showAlert(message)
    }

    /** Keeps the number of the order awaiting payment, or forgets it (null). */
    fun saveOrderNo(orderNo: String?) {
        val editor = pendingPrefs().edit()
        if (orderNo == null) editor.remove(KEY_ORDER) else editor.putString(KEY_ORDER, orderNo)
        editor.apply()
    }

    /** The account balance in 元, or null when the server could not tell it. */
    suspend fun queryBalance(): Double? {
        val request = Request.Builder().url("https://api.service.example/pay/balance").get().build()
        val result = RechargeApi.sendRecharge(AppContext.getInstance(applicationContext), request)
        if (result !is ApiSuccess) return null
        return result.data?.optDouble("total_yuan")?.takeIf { !it.isNaN() }
    }

    /** Queries and shows the balance (TaskDispatchCoroutine2's balance branch). */
    fun launchBalanceQuery() {
        lifecycleScope.launch { TaskDispatchCoroutine2(4, this@PayActivity).run() }
    }

    fun saveQrToGallery() {
        val bitmap = qrBitmap
        if (bitmap == null) {
            showAlert("二维码没能生成，请退出后重试。")
            return
        }
        lifecycleScope.launch { SuspendTask(12, this@PayActivity, bitmap).run(null) }
    }

    fun shareQrImage() {
        PayCallback(this, 3).invoke()
    }

    /** Writes the QR code as a PNG under files/share/qr (reachable through the FileProvider). */
    fun saveQrFile(bitmap: Bitmap): File {
        val dir = File(File(filesDir, "share"), "qr")
        dir.mkdirs()
        val file = File(dir, "pay_qr.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun createActionButton(text: String, density: Float, onClick: () -> Unit): View =
        TextView(this).apply {
            this.text = text
            textSize = 15f
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#1A1A2E"))
            val vertical = (10 * density).toInt()
            setPadding(vertical, vertical, vertical, vertical)
            background = GradientDrawable().apply {
                cornerRadius = 18 * density
                setColor(Color.parseColor("#E7F2FB"))
                setStroke(density.toInt().coerceAtLeast(1), Color.parseColor("#85B7EB"))
            }
            setOnClickListener { onClick() }
        }

    private fun pendingPrefs() = getSharedPreferences("pay_pending", Activity.MODE_PRIVATE)

    companion object {
        @JvmField val DEFAULT_VALUE = 0
        private const val KEY_ORDER = "out_trade_no"
    }
}
