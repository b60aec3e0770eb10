/*
 * Builds one user message that holds every image as a base64 JPEG data URL, followed by the prompt
 * text. It sends the message through AccountWipeTask on the IO dispatcher and returns the reply's
 * content.
 */
package unnamed

import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

internal class VisionRequestCoroutine(
    private val model: String,
    private val imageBytes: List<ByteArray>,
    private val prompt: String,
    private val enableThinking: Boolean
) {

    suspend fun execute(): String {

        // With no images, the case goes to Asn1Util.fail before any request is built.
        if (imageBytes.isEmpty()) {
            return Asn1Util.fail("vision 调用未提供任何图片")
        }

        val content = JSONArray()
        for (b in imageBytes) {
            val b64 = Base64.getEncoder().encodeToString(b)
            content.put(JSONObject().apply {
                put("type", "image_url")
                put("image_url", JSONObject().apply { put("url", "data:image/jpeg;base64,$b64") })
            })
        }
        // The text part comes after all image parts, so the order is image 1, image 2 and so on,
        // then the prompt text.
        content.put(JSONObject().apply {
            put("type", "text")
            put("text", SecretRedactor.redact(prompt))
        })

        // AccountWipeTask serves as the withContext block, and its result is cast to ChatResult.
        return (withContext(Dispatchers.IO, AccountWipeTask(model, JSONObject().apply {
            put("messages", JSONArray().put(JSONObject().apply {
                put("role", "user")
                put("content", content)
            }))
            put("enable_thinking", enableThinking)
            // The budget of 16384 goes out only when thinking is on. Otherwise, only
            // enable_thinking false is sent.
            if (enableThinking) put("thinking_budget", 16384)
            put("stream_options", JSONObject().apply { put("include_usage", true) })
        }, 1)) as ChatResult).content
    }
}
