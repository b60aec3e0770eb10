/*
 * Sends a support letter as a JSON POST and maps the outcome to a SendResult. The request goes
 * through HttpClient.sendRequest, and use closes the response once its status code is read. Any
 * exception other than cancellation is logged by class name only and reported as FAILED.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

object SupportLetterSender {
    private val JSON_MEDIA_TYPE: MediaType = "application/json; charset=utf-8".toMediaType()

    suspend fun sendLetter(x: ContentPdfSource, subject: String, body: String, contactEmail: String, pl: String, appVersion: String): SendResult {
        try {
            // Only the contact email is trimmed; subject, body, platform and version are sent as
            // given.
            val build: Request = Request.Builder().url("https://api.service.example/support/letter").post(
                (JSONObject().put("subject", subject).put("body", body)
                    .put("contact_email", contactEmail.trim())
                    .put("platform", pl)
                    .put("app_version", appVersion)).toString().toRequestBody(JSON_MEDIA_TYPE)
            ).build()
            val response: Response = HttpClient.sendRequest(x, build)
            var a: SendResult
            response.use { response2: Response ->
                val code: Int = response2.code
                // Any 2xx code is SENT, 429 is LIMIT and 422 is BAD_EMAIL. Every other code, such
                // as 404 or 500, is FAILED.
                if (code in 200..299) {
                    a = SendResult.SENT
                } else {
                    a = if (code == 429) {
                        SendResult.LIMIT
                    } else {
                        if (code == 422) SendResult.BAD_EMAIL else SendResult.FAILED
                    }
                }
            }
            Logger2.info("SupportApi", "咨询信：$a")
            return a
        } catch (e: CancellationException) {
            throw e
        } catch (e2: Exception) {
            Logger2.warn("SupportApi", "咨询信没发出去：" + e2.javaClass.simpleName)
            return SendResult.FAILED
        }
    }
}
