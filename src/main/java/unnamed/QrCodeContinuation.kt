/*
 * Creates a custom-amount recharge order and shows its payment QR code in a dialog on the pay
 * screen. A non-success reply, a missing code URL or order number, or a failed encode each stops
 * the loading state, shows an alert and returns. On success the order number is saved and the
 * bitmap is kept in qrBitmap. The code is then shown with save and share buttons in a dialog that
 * replaces any earlier one.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.zaltetor.huibrain2.ui.PayActivity
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun PayActivity.loadQrCode(amountFen: Int) {
        val body = JSONObject().put("tier", "CUSTOM").put("amount_fen", amountFen)
        val resp = RechargeApi.sendRecharge(AppContext.getInstance(applicationContext),
            Request.Builder().url("https://api.pay-service.example/pay/create")
                .post(body.toString().toRequestBody(RechargeApi.JSON_MEDIA_TYPE)).build())

        if (resp !is ApiSuccess) {
            setLoading("", false)
            showAlert(AuthApi.messageFor(resp) ?: "")
            return
        }

        // A null data object and an absent key both end as an empty string, so the blank check
        // below catches either case.
        val codeUrl = resp.data?.optString("code_url") ?: ""
        val orderNo = resp.data?.optString("out_trade_no") ?: ""
        if (codeUrl.isBlank() || orderNo.isBlank()) {
            setLoading("", false)
            showAlert("下单没能完成，请稍后再试。")
            return
        }

        val payMode = resp.data?.optString("pay_mode") ?: ""
        // A blank mode is accepted; only another non-blank value is logged, and the flow still
        // goes on to show the QR code.
        if (payMode.isNotBlank() && payMode != "qr") {
            Logger.warn("PayActivity", "服务端下发的收款通道是 $payMode，本版只有扫码那一套说明")
        }

        // The order number is saved before the code is drawn, so it is kept even if encoding fails
        // below.
        saveOrderNo(orderNo)

        // This converts 240 dp to pixels; at a density of 3.0 that is 720 px. The same size is
        // used for both the matrix and the bitmap, so each matrix cell sets exactly one pixel.
        val sizePx = (240 * resources.displayMetrics.density).toInt()
        val bitmap = try {
            val hints = mapOf(
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
                EncodeHintType.MARGIN to 1,
            )
            val matrix: BitMatrix = MultiFormatWriter().encode(codeUrl, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
            Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.RGB_565).also { bmp ->
                for (x in 0 until sizePx) for (y in 0 until sizePx) {
                    bmp.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
        } catch (e: Exception) {
            Logger.error("PayActivity", "生成二维码失败：${e.javaClass.simpleName}")
            null
        }

        if (bitmap == null) {
            setLoading("", false)
            showAlert("二维码没能生成，请退出后重试。")
            return
        }

        qrBitmap = bitmap
        setLoading("", false)
        qrRefreshText.visibility = View.VISIBLE

        // Any dialog still showing is dismissed first, and the new one is stored at the end so a
        // later call can dismiss it in turn.
        alertDialog?.dismiss()
        val density = resources.displayMetrics.density
        val pad = (22 * density).toInt()
        val col = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL
            setPadding(pad, pad, pad, pad)
        }
        col.addView(ImageView(this).apply { setImageBitmap(bitmap) },
            LinearLayout.LayoutParams((240 * density).toInt(), (240 * density).toInt()))
        col.addView(LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(0, (20 * density).toInt(), 0, 0)
            // Both buttons get width 0 and weight 1 so they split the row evenly, with a 6 dp
            // margin on each side of the gap.
            addView(createActionButton("保存到手机相册", density) { saveQrToGallery() },
                LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply { rightMargin = (6 * density).toInt() })
            addView(createActionButton("发送给其他应用", density) { shareQrImage() },
                LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f).apply { leftMargin = (6 * density).toInt() })
        }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        val dialog = AlertDialog.Builder(this).setView(col).create()
        DialogUtils.show(dialog, false)

        alertDialog = dialog
    }
