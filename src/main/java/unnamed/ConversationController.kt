package unnamed

import com.zaltetor.huibrain2.data.TurnRepository
import com.zaltetor.huibrain2.data.recordToolTrace as recordToolTraceWithChatLine
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The conversation controller: it records each user turn, runs the model for it (tools included)
 * with the short-term context as system prompt, streams the reply text to [replyText], reports
 * progress through [progressReporter], records the tool calls and the final reply, and keeps the
 * chat state ([chatState]: IdleState, ReplyState while a reply runs, PausedEvent when it stopped
 * and its draft can be sent again). Errors go to [errorNotifier].
 */
class ConversationController(
    @JvmField val scope: CoroutineScope,
    @JvmField val gateway: ModelGatewayImpl,
    @JvmField val turnRepository: TurnRepository,
    @JvmField val chatState: StateHolder,
    /** The reply text streamed so far; empty while nothing has arrived. */
    @JvmField val replyText: StateHolder,
    @JvmField val errorNotifier: StateHolder,
    @JvmField val progressReporter: ChatProgressReporter,
    @JvmField val sendManager: SendManager,
    /** Run once a user turn is recorded. */
    @JvmField val onTurnRecorded: () -> Any?,
) {
    /** The chat state under the name the view model uses. */
    @JvmField
    val stateHolder: StateHolder = chatState

    /** The user's text of each turn whose reply has not been recorded yet, by turn id. */
    @JvmField
    val pendingTurns: MutableMap<String, String> = ConcurrentHashMap()

    @JvmField
    val replyStream = ChatReplyStream()

    /** True from a send until its user turn is recorded (or the send failed). */
    @Volatile
    @JvmField
    var isSending = false

    /** The job running the current send or resend. */
    @Volatile
    @JvmField
    var job: Job? = null

    /**
     * Whether a message of this text can be sent: at most 200,000 characters (code points), the
     * most the assistant reads; otherwise the user is told and false is returned.
     */
    fun isWithinUploadLimit(text: String): Boolean {
        if (text.codePointCount(0, text.length) <= UPLOAD_LIMIT) return true
        errorNotifier.showMessage(AttachmentMessage.OVER_LIMIT_ERROR)
        return false
    }

    /**
     * Sends a message: records the user turn (content, the attachment names as JSON, the text
     * shown in the bubble) and generates the reply. [imageSize] is the picture size chosen in the
     * options bar, used if the model draws a picture.
     */
    fun sendMessage(content: String, attachmentNames: String?, displayText: String?, imageSize: String?) {
        if (isSending) return
        isSending = true
        job = scope.launch {
            val turnId = try {
                turnRepository.startUserTurn(content, attachmentNames, displayText)
            } catch (e: CancellationException) {
                isSending = false
                throw e
            } catch (e: Exception) {
                Logger2.error("ChatViewModel", "发送时写入用户话语失败：${e.javaClass.simpleName}")
                isSending = false
                errorNotifier.showMessage("对不起！您刚才说的这句话我没收到，麻烦您再发一次。")
                return@launch
            }
            val requestId = UUID.randomUUID().toString()
            try {
                onTurnRecorded.invoke()
                pendingTurns[turnId] = content
                resetReplyState()
                sendManager.imagePrompt = imageSize ?: ""
                chatState.update(ReplyState(requestId, turnId))
            } finally {
                isSending = false
            }
            generateReply(requestId, turnId, content)
        }
    }

    /** Generates the reply of a recorded turn again with [message] (after a resend). */
    suspend fun resend(turnId: String, message: String) {
        pendingTurns[turnId] = message
        resetReplyState()
        val requestId = UUID.randomUUID().toString()
        chatState.update(ReplyState(requestId, turnId))
        generateReply(requestId, turnId, message)
    }

    /**
     * The "取消任务" button: stops the running reply, erases everything recorded for its turn and
     * returns to idle.
     */
    fun cancelCurrentTurn() {
        val turnId = (chatState.value as? ReplyState)?.turnId
        job?.cancel()
        job = null
        isSending = false
        scope.launch {
            if (turnId != null) {
                pendingTurns.remove(turnId)
                turnRepository.cancelTaskAndErase(turnId)
            }
            progressReporter.reset()
            chatState.update(IdleState.INSTANCE)
        }
    }

    /** At start: an unsent draft left from before is offered again as a paused turn. */
    suspend fun start() {
        DraftRecoveryCoroutine(this).recover()
    }

    /**
     * Runs the model for the turn: tool calls go to the registered handlers and are recorded as
     * tool traces; the reply streams to [replyText]; the final reply is recorded with the turn.
     * A failure leaves the turn paused, so it can be sent again.
     */
    suspend fun generateReply(requestId: String, turnId: String, text: String) {
        replyStream.markActive(requestId)
        progressReporter.start()
        replyText.update("")
        var stopped = false
        try {
            val context = turnRepository.buildShortTermContext(turnId)
            val request = ChatRequest(
                target = ChatTarget.BRAIN,
                options = ChatOptions.CHAT,
                systemPrompt = context,
                text = text,
                tools = ToolRegistry.tools.filter { ToolRegistry.handlers.containsKey(it.id) }
                    .map { FunctionSpec(it.id, it.description, it.parametersJson) },
                toolExecutor = { name, arguments -> ToolInvokeCoroutine(name, arguments).invokeTool() },
                onPhase = { phase, state, _ ->
                    when (state) {
                        "active" -> progressReporter.onPhase(phase)
                        "failed" -> progressReporter.onStepFailed(phase)
                    }
                },
                onInterimReply = { interim -> progressReporter.showMessage(interim, true) },
                callback = { event ->
                    turnRepository.recordToolTraceWithChatLine(
                        turnId, event.index, event.toolName, event.arguments, event.reply,
                        event.startedAtMs, event.durationMs,
                        if (event.status == ToolResultStatus.OK) "ok" else "failure"
                    )
                },
            )
            val reply = gateway.runChat(request, ChatHistory { streamed -> replyText.update(streamed) })
            if (!turnRepository.completeTurnWithReply(turnId, text, reply.text)) {
                throw IllegalStateException("completeTurnWithReply")
            }
            pendingTurns.remove(turnId)
            chatState.update(IdleState.INSTANCE)
        } catch (e: CancellationException) {
            stopped = true
            throw e
        } catch (e: Exception) {
            Logger2.error("ChatViewModel", "生成回复失败：${e.javaClass.simpleName}")
            replyStream.markFailed(requestId)
            errorNotifier.showMessage(
                (e as? FatalApiError)?.message
                    ?: "对不起！刚刚系统出了一点小小的问题，请您稍后再试或重启应用，多谢！"
            )
            chatState.update(PausedEvent(requestId, turnId, text))
        } finally {
            replyText.update("")
            progressReporter.reset()
            // Paused by the user: the status strip ends with "已停止" (StreamStopper's stop variant).
            if (stopped && chatState.value is PausedEvent) {
                progressReporter.scope.launch { StreamStopper(1, progressReporter).run() }
            }
        }
    }

    /** Each reply starts without the previous reply's charts, outputs and spec reads. */
    fun resetReplyState() {
        sendManager.apply {
            busy = false
            deckStarted = false
            fileReady = false
            chartsRendered = false
            picturesRendered = false
            toolResults.clear()
            generatedCharts.clear()
            imageNames.clear()
        }
    }

    companion object {
        const val UPLOAD_LIMIT = 200000
    }
}
