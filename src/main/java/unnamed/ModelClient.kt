package unnamed

import android.content.Context
import com.zaltetor.huibrain2.data.FeedTexts
import com.zaltetor.huibrain2.data.ModelGatewayBridgeKt

// The model side of the app as its callers see it: the gateway interfaces (ModelGatewayImpl is
// the one implementation), a chat request, its purpose tag, the providers the relay serves, and
// the factory that builds the default gateway.

/** A model back end that answers chat requests and embeds text. */
interface ChatEngine {
    /** Runs one chat request, tool rounds included, to its final reply. */
    suspend fun runChat(request: ChatRequest, history: ChatHistory?): ReplyResult

    /** The embedding vector of [text]. */
    suspend fun embed(text: String): FloatArray
}

/** The model gateway: chat and embedding, plus image recognition and image generation. */
interface ModelClient : ChatEngine {
    suspend fun analyzeImages(images: List<ByteArray>, prompt: String, thinking: Boolean, onRetry: RetryCallback?): VisionResult

    suspend fun generateImage(prompt: String, size: String): ImageResult
}

/**
 * Recognises the content of [images] with the fixed feed instruction; [onRetry] runs each time
 * the call is retried.
 */
suspend fun ModelClient.requestImageAnalysis(images: List<ByteArray>, thinking: Boolean, onRetry: suspend () -> Unit): VisionResult =
    analyzeImages(images, FeedTexts.VISION_INSTRUCTION, thinking, retryCallback { _, _ -> onRetry() })

/** The provider and model name a capability resolved to; [extra] is handed to the provider call. */
class ChatModel(val provider: AiProvider, val model: String, val extra: String)

/**
 * What a request is for. The relay receives [purpose] as the X-Purpose header, so it can tell a
 * chat turn from background work.
 */
enum class ChatOptions(val purpose: String) {
    CHAT("chat"),
    DIGEST("digest"),
    CATALOG("catalog"),
    EXTRACT("extract"),
}

/** The purpose of a background model call; the same tag as [ChatOptions]. */
typealias ChatRole = ChatOptions

/**
 * One chat request: the model tier ([target]), the system prompt and the user's text, the tool
 * executor for the model's tool calls, and the callbacks the gateway reports through.
 */
class ChatRequest(
    val target: ChatTarget = ChatTarget.BRAIN,
    val options: ChatOptions? = null,
    val systemPrompt: String = "",
    val text: String,
    val tools: List<FunctionSpec> = emptyList(),
    /** Runs a tool the model asked for, given its name and JSON arguments, and returns its result. */
    val toolExecutor: suspend (String, String) -> String,
    val onRetry: RetryCallback? = null,
    /** (phase, state, detail): "active", "done" or "failed". */
    val onPhase: ((String, String, Any?) -> Unit)? = null,
    val onInterimReply: ((String) -> Unit)? = null,
    /** Receives each tool call the gateway reports. */
    val callback: suspend (ToolEvent) -> Unit = {},
) {
    /** The system prompt, under the name the provider call gives it. */
    val prompt: String get() = systemPrompt

    /** The tool specs, under the name the provider call gives them. */
    val attachments: List<FunctionSpec> get() = tools
}

/** A model vendor as the relay exposes it. */
interface AiProvider {
    /** The vendor name the capability table refers to. */
    val vendor: String get() = providerName()

    fun providerName(): String

    fun supports(modelType: ModelType): Boolean

    suspend fun chat(
        model: String,
        extra: String,
        systemPrompt: String,
        historyJson: String,
        tools: List<FunctionSpec>,
        callback: ClickHandler,
        options: ChatOptions?,
    ): Any?

    /** [chat] with the key as the extra parameter and a plain text callback. */
    suspend fun send(
        key: String,
        model: String,
        prompt: String,
        jsonMessages: String,
        attachments: List<FunctionSpec>,
        callback: (String) -> Unit,
        options: ChatOptions?,
    ): Any? = chat(model, key, prompt, jsonMessages, attachments, ClickHandler { callback(it as String) }, options)
}

/** A vendor whose models are reached through the relay. */
class RelayedVendor(override val vendor: String) : AiProvider by AiRelayClient

/** The vendors this build can call; all of them go through [AiRelayClient]. */
object ProviderRegistry {
    @JvmField
    val providers: List<AiProvider> = listOf("deepseek", "aliyun", "moonshot").map { RelayedVendor(it) }

    @JvmStatic
    fun find(vendor: String): AiProvider? = providers.firstOrNull { it.vendor == vendor }
}

/** Builds the default gateway from the built-in capability table. */
object ModelGateway {
    @JvmStatic
    fun createDefault(context: Context): ModelGatewayImpl =
        ModelGatewayBridgeKt.createDefault(ModelGatewayImpl.ModelGatewayCompanion, context)
}

/** `ModelGatewayImpl.createDefault(context)`, as the workers call it. */
fun ModelGatewayImpl.ModelGatewayCompanion.createDefault(context: Context): ModelGatewayImpl =
    ModelGateway.createDefault(context)
