package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import okhttp3.Response

/**
 * Kotlin's suspend entry to StreamingResponseParser.streamChat: reads the streamed chat response
 * and gives its ChatResult; cancel stops the call when the waiting coroutine is cancelled.
 */
suspend fun streamChat(response: Response, onChunk: ClickHandler?, detectDsml: Boolean, cancel: Action): ChatResult =
    suspendCoroutineUninterceptedOrReturn<ChatResult> { cont ->
        StreamingResponseParser.streamChat(response, onChunk, detectDsml, cancel, cont)
    }
