package unnamed

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * The model gateway's line to the hosted relay: chat rounds, vision, embeddings and image
 * generation, each handed to AiRelayClient (which takes its token from the app's AppContext).
 * One instance per process.
 */
class ApiClient private constructor(val context: Context) {

    /**
     * One chat round over the whole transcript. Streamed text goes to history as it arrives; the
     * request's tools are offered to the model.
     */
    suspend fun sendChat(
        request: ChatRequest,
        provider: AiProvider,
        model: String,
        key: String,
        messages: JSONArray,
        history: ChatHistory?,
    ): ChatResult {
        val onChunk = ClickHandler { text -> history?.invoke(text.toString()); Unit }
        return provider.chat(
            model, key, request.systemPrompt, messages.toString(), request.tools, onChunk, request.options
        ) as ChatResult
    }

    /**
     * Sends the images (as data URLs) with the prompt in one user message to the vision model, over
     * the relay's /relay/vision stream (VisionRequestCoroutine), and returns its reply text.
     */
    suspend fun sendVisionRequest(
        onRetry: RetryCallback?,
        model: String,
        images: List<ByteArray>,
        prompt: String,
        thinking: Boolean,
    ): String = VisionRequestCoroutine(model, images, prompt, thinking).execute()

    suspend fun embedText(model: String, text: String): FloatArray = AiRelayClient.embedText(model, text)

    suspend fun sendImageRequest(model: String, prompt: String, size: String): ByteArray =
        AiRelayClient.generateImage(model, prompt, size) as ByteArray

    companion object {
        @Volatile
        private var instance: ApiClient? = null

        @JvmStatic
        fun getInstance(context: Context): ApiClient =
            instance ?: synchronized(this) {
                instance ?: ApiClient(context.applicationContext).also { instance = it }
            }

    }
}
