/*
 * Routes vision, embedding, image-generation and chat requests to the model configured for each
 * capability, and wraps each call in ChatRequestSender.send, passing onRetry where the caller gave
 * one. runChat keeps a growing JSON message list: it sends the list, and while the reply asks for
 * tools it appends an assistant message naming them, runs each one through executeTool, appends
 * each result as a tool message and sends again. executeTool reports progress through the
 * request's onPhase and, where it applies, a ToolEvent built by emitToolEvent. Stored tokens are
 * pruned on construction, before resolveProvider reads the refresh token.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import org.json.JSONArray
import org.json.JSONObject

class ModelGatewayImpl(
    val context: AppContext,
    val configs: Map<ModelType, ModelConfig>,
    val apiClient: ApiClient
) : ModelClient {

    init {
        SecurePrefs.instance.pruneInvalidTokens(context.appContext)
    }

    override suspend fun analyzeImages(
        images: List<ByteArray>,
        prompt: String,
        thinking: Boolean,
        onRetry: RetryCallback?
    ): VisionResult {
        // The model name comes from resolveProvider, which throws before any request is sent if
        // the config, vendor support or session is missing.
        val model = resolveProvider(ModelType.VISION).model
        val text = ChatRequestSender.send(onRetry) {
            apiClient.sendVisionRequest(onRetry, model, images, prompt, thinking)
        }
        return VisionResult(text)
    }

    override suspend fun embed(text: String): FloatArray {
        val model = resolveProvider(ModelType.EMBED).model
        return ChatRequestSender.send { apiClient.embedText(model, text) }
    }

    override suspend fun generateImage(prompt: String, size: String): ImageResult {
        val model = resolveProvider(ModelType.IMAGE_GEN).model
        val bytes: ByteArray = ChatRequestSender.send { apiClient.sendImageRequest(model, prompt, size) }
        return ImageResult(bytes)
    }

    fun resolveProvider(type: ModelType): ChatModel {
        // Checks run in order: a missing config gives FatalApiError, an unknown vendor or one that
        // does not support the type gives ConfigurationException, and a null or blank refresh
        // token gives FatalApiError. impl only gates the call, and the returned ChatModel is
        // always built on AiRelayClient with cfg.model.
        val cfg = configs[type] ?: throw FatalApiError("对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！")
        val impl = ProviderRegistry.find(cfg.vendor)
        if (impl == null) {
            Log2.warn("ModelGatewayImpl", "配置指定的厂商[${cfg.vendor}]没有对应实现（能力=$type）")
            throw ConfigurationException()
        }
        if (!impl.supports(type)) {
            Log2.warn("ModelGatewayImpl", "配置把能力[$type]派给了不提供它的厂商[${cfg.vendor}]")
            throw ConfigurationException()
        }
        val refreshToken = SecurePrefs.instance.getPrefs(context.appContext).getString("auth_refresh_token", null)
        if (refreshToken.isNullOrBlank()) {
            Log2.info("ModelGatewayImpl", "能力[$type]：没有会话")
            throw FatalApiError("对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！")
        }
        return ChatModel(AiRelayClient, cfg.model, "")
    }

    override suspend fun runChat(request: ChatRequest, history: ChatHistory?): ReplyResult {
        // BACKGROUND uses CHAT_LIGHT only when it has a config and otherwise falls back to CHAT.
        // With only CHAT configured, both targets resolve to the same model.
        val modelType = when (request.target) {
            ChatTarget.BRAIN -> ModelType.CHAT
            ChatTarget.BACKGROUND -> {
                if (configs.containsKey(ModelType.CHAT_LIGHT)) ModelType.CHAT_LIGHT
                else {
                    Log2.info("ModelGatewayImpl", "CHAT_LIGHT 未配置，已退回主脑")
                    ModelType.CHAT
                }
            }
        }
        val model = resolveProvider(modelType).model
        // The conversation starts with one user message, and history goes to sendChat separately.
        val messages = JSONArray()
        messages.put(JSONObject().apply {
            put("role", "user")
            put("content", request.text)
        })
        val provider = AiRelayClient
        // Numbers tool calls across all rounds of this request
        var toolIndex = 0

        // The loop ends only on a reply without tool calls, on cancellation, or when send or a
        // callback throws.
        while (true) {
            // Checked at the start of each round so a cancelled request sends nothing further.
            currentCoroutineContext().ensureActive()
            request.onPhase?.invoke("compose_answer", "active", null)
            val result = ChatRequestSender.send(request.onRetry) {
                apiClient.sendChat(request, provider, model, "", messages, history)
            }
            if (result.toolCalls.isEmpty()) return ReplyResult(result.content)

            history?.invoke("")
            // Text that comes with tool calls goes to onInterimReply, trimmed, and blank text is
            // dropped. It is not kept in messages, because the assistant content is set to JSON
            // null.
            val interim = result.content.takeIf { it.isNotBlank() }
            if (interim != null) {
                request.onInterimReply?.invoke(interim.trim())
            }
            val reasoning = result.reasoning
            if (reasoning != null && reasoning.isNotBlank()) {
                Log2.debug("ModelGatewayImpl", "reasoning_content 长度=${reasoning.length}")
            }
            val assistantMsg = JSONObject().apply {
                put("role", "assistant")
                put("content", JSONObject.NULL)
                // reasoning_content is added whenever reasoning is non-null, even if it is blank.
                if (reasoning != null) {
                    put("reasoning_content", reasoning)
                }
                put("tool_calls", JSONArray().also { arr ->
                    result.toolCalls.forEach { tc ->
                        arr.put(JSONObject().apply {
                            put("id", tc.id)
                            put("type", "function")
                            put("function", JSONObject().apply {
                                put("name", tc.name)
                                put("arguments", tc.arguments.toString())
                            })
                        })
                    }
                })
            }
            messages.put(assistantMsg)

            // Tools run one at a time in the order the model listed them. Each result is keyed by
            // its call id so the next round can match it to its call.
            for (toolCall in result.toolCalls) {
                currentCoroutineContext().ensureActive()
                // The counter is incremented before use, so numbering starts at 1. For example,
                // two calls in round one and one call in round two get 1, 2 and 3.
                toolIndex++
                val resultJson = executeTool(toolCall, toolIndex, request)
                // Checked again after the tool so a result is not appended once the request is
                // cancelled.
                currentCoroutineContext().ensureActive()
                val toolMsg = JSONObject().apply {
                    put("role", "tool")
                    put("tool_call_id", toolCall.id)
                    put("content", resultJson)
                }
                messages.put(toolMsg)
            }
        }
    }

    suspend fun executeTool(tc: ToolCall, toolIndex: Int, request: ChatRequest): String {
        val tool = ToolRegistry.findTool(tc.name)
        // An unregistered tool is not run. The model gets a fixed message as the result, and a
        // FAILURE event is emitted with startedMs 0, so the event is stamped with the current time
        // and a duration of 0.
        if (tool == null) {
            Log2.warn("ModelGatewayImpl", "模型请求了未登记的工具：${tc.name}——已如实回报，未执行")
            emitToolEvent(request, toolIndex, tc, "这个工具当前不可用，本次调用没有执行。请换个方式，或如实告诉用户这项能力现在用不了。", ToolResultStatus.FAILURE, 0L, 0L)
            return "这个工具当前不可用，本次调用没有执行。请换个方式，或如实告诉用户这项能力现在用不了。"
        }
        // A tool with a phaseKey reports active, then done or failed. A tool without one makes no
        // phase calls.
        tool.phaseKey?.let { request.onPhase?.invoke(it, "active", null) }
        val startedMs = System.currentTimeMillis()
        try {
            currentCoroutineContext().ensureActive()
            val result = request.toolExecutor.invoke(tc.name, tc.arguments.toString())
            val durationMs = System.currentTimeMillis() - startedMs
            tool.phaseKey?.let { request.onPhase?.invoke(it, "done", null) }
            // For a registered tool, an event is emitted only when recordsToolTrace is set, on
            // success or failure alike.
            if (tool.recordsToolTrace) emitToolEvent(request, toolIndex, tc, result, ToolResultStatus.OK, startedMs, durationMs)
            return result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val durationMs = System.currentTimeMillis() - startedMs
            Log2.warn("ModelGatewayImpl", "工具执行失败：${tc.name}（${e.javaClass.simpleName}）")
            tool.phaseKey?.let { request.onPhase?.invoke(it, "failed", null) }
            // The failure text goes back to the model as the tool's result, so the chat loop
            // continues rather than aborting.
            val errorMsg = e.message ?: "对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！"
            if (tool.recordsToolTrace) emitToolEvent(request, toolIndex, tc, errorMsg, ToolResultStatus.FAILURE, startedMs, durationMs)
            return errorMsg
        }
    }

    companion object ModelGatewayCompanion {
        suspend fun emitToolEvent(
            request: ChatRequest,
            toolIndex: Int,
            tc: ToolCall,
            reply: String,
            status: ToolResultStatus,
            startedMs: Long,
            durationMs: Long
        ) {
            currentCoroutineContext().ensureActive()
            // Only the redacted copy of the arguments reaches the callback.
            val safeArgs = SecretRedactor.redact(tc.arguments.toString())
            // A startedMs of 0 means there is no start time, as on the unregistered-tool path.
            val tsMs = if (startedMs != 0L) startedMs else System.currentTimeMillis()
            request.callback.invoke(ToolEvent(toolIndex, tc.name, safeArgs, reply, status, tsMs, durationMs))
        }
    }
}
