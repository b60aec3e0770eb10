/*
 * Records each conversation turn in two tables, messages for the chat bubbles and chat_events for
 * memory, and rebuilds a short-term context text from chat_events. A turn starts as a user draft
 * row in both tables under one fresh turnId. Later calls find the pair again by that turnId:
 * editDraft rewrites it, and completeTurnWithReply makes it final and adds the reply rows.
 * Multi-row writes run inside tx.run. Tool traces are stored alongside and read back to append
 * image marks to replies and to recover long argument or result texts by their exact length.
 */
package com.zaltetor.huibrain2.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.EmailContent
import unnamed.LetterState
import unnamed.Log2
import unnamed.TransactionRunner
import unnamed.textForDigest
import java.util.UUID

/**
 * 一轮对话的入账口。
 *
 * 一问一答要记在两张表上：messages 管聊天气泡，chat_events 是数字人的记忆。
 * 同一轮的草稿改动在同一个事务里两张表一起改写：
 * - [startUserTurn]：用户说话那一刻，把这一轮的两张表行建好；
 * - [editDraft]：用户改草稿，两张表同事务改写；
 * - [completeTurnWithReply]：用户草稿翻成终版并写入回复。
 *
 * [buildShortTermContext] 从 chat_events 取最近的轮次拼出"短期记忆"文本，老的长内容换成要点。
 */
class TurnRepository(
    private val db: AppDatabase,
    internal val tx: TransactionRunner
) {

    /**
     * DAOs are taken once from the database and shared by every method; they are internal so code
     * in this module can reach them.
     */
    internal val messageDao = db.messageDao()
    internal val chatEventDao = db.chatEventDao()
    internal val toolTraceDao = db.toolTraceDao()
    internal val RENDER_CHART_TOOL = "render_chart"
    internal val GENERATE_IMAGE_TOOL = "generate_image"
    internal val FILE_OUTPUT_TOOLS = setOf("generate_ppt", "export_word", "export_excel", "send_output", "edit_output")
    /**
     * Prefix that attachImageMarks writes before each generated image's resultSummary, on a new
     * line of the reply text.
     */
    internal val IMAGE_PATH_MARK = "\u0001IMG:"
    /**
     * Given every DAO that holds per-turn rows, so cancelTaskAndErase can hand it a turnId and
     * nothing more.
     */
    private val deletionRegistry = DeletionRegistry(
        chatEventDao,
        messageDao,
        toolTraceDao,
        db.knowledgeDocumentDao(),
        db.knowledgeChunkDao(),
        db.profileFactDao(),
        db.memoryFeedbackDao()
    )

    val allMessagesFlow = messageDao.getAllMessages()

    /**
     * Flow of the count of stored traces whose tool name is "write_to_developer".
     */
    val letterTraceTick = toolTraceDao.countByToolFlow("write_to_developer")

    /**
     * 用户一轮入账：messages 与 chat_events 各写一行草稿，同一个库事务。
     * 返回这一轮的 turnId。
     */
    suspend fun startUserTurn(
        content: String,
        attachmentNames: String? = null,
        displayText: String? = null
    ): String = withContext(Dispatchers.IO) {
        // The random turnId is the only link between the two rows; every later lookup of this turn
        // goes through it.
        val turnId = UUID.randomUUID().toString()
        tx.run {
            messageDao.insert(
                Message(
                    content = content,
                    isUser = true,
                    status = "draft",
                    turnId = turnId,
                    attachmentNames = attachmentNames,
                    displayText = displayText
                )
            )
            // ftsText is the segmented form of the same content, so the memory row can be searched
            // as soon as it exists.
            chatEventDao.insert(
                ChatEvent(
                    turnId = turnId,
                    role = "user",
                    content = content,
                    status = "draft",
                    ftsText = Log2.segment(content)
                )
            )
        }
        turnId
    }

    /**
     * 编辑草稿：两张表同事务改写。任一张表没改到就整体回滚并返回 false。
     */
    suspend fun editDraft(turnId: String, newContent: String): Boolean = withContext(Dispatchers.IO) {
        // Problems are collected during the transaction and logged only after it ends, whether the
        // edit succeeded or not.
        val problems = mutableListOf<String>()
        try {
            tx.run {
                if (!applyDraftPairUpdate(turnId, newContent, false, "editDraft", problems)) {
                    // Throwing out of tx.run is how the pair update is abandoned; the catch below
                    // turns the signal into false. Any other exception is not caught and is not
                    // logged here.
                    throw DraftPairAborted()
                }
                true
            }
        } catch (e: DraftPairAborted) {
            false
        }.also { problems.forEach { w -> Log2.warn("TurnRepository", w) } }
    }

    /**
     * Used only as a signal between applyDraftPairUpdate's false result and the catch blocks in
     * editDraft and completeTurnWithReply.
     */
    class DraftPairAborted : Exception()

    /**
     * 模型给出回复后一次落账：用户草稿翻成终版，再写入小辉的回复行，同一个库事务。
     * 草稿那一对没改到就整体回滚并返回 false；问题都记进日志。
     */
    suspend fun completeTurnWithReply(turnId: String, finalUserContent: String, replyContent: String): Boolean =
        withContext(Dispatchers.IO) {
            val problems = mutableListOf<String>()
            try {
                tx.run {
                    // isFinal is true here and false in editDraft; that flag is the only
                    // difference in how the pair is updated.
                    if (!applyDraftPairUpdate(turnId, finalUserContent, true, "completeTurnWithReply", problems)) {
                        throw DraftPairAborted()
                    }
                    // Reached only after both draft rows were updated, so a turn whose pair could
                    // not be found never gets reply rows.
                    insertXiaohuiRows(turnId, replyContent)
                    true
                }
            } catch (e: DraftPairAborted) {
                false
            }.also { problems.forEach { w -> Log2.warn("TurnRepository", w) } }
        }

    /**
     * 按 turnId 找出两张表里的 user 行，把草稿正文换成 [text]，digest 同步重算。
     *
     * 哪张表找不到行、或者更新影响 0 行，都登一句到 [problems] 并返回 false，
     * 由调用方决定是否回滚。
     */
    internal suspend fun applyDraftPairUpdate(
        turnId: String,
        text: String,
        isFinal: Boolean,
        tag: String,
        problems: MutableList<String>
    ): Boolean {
        // Both lookups run before either check, so when both rows are missing both problems are
        // recorded, not just the first.
        val userEvent = chatEventDao.getByTurnId(turnId).firstOrNull { it.role == "user" }
        val userMsg = messageDao.getByTurnId(turnId).firstOrNull { it.isUser }
        if (userEvent == null) problems += "$tag: 在chat_events里找不到turnId=${turnId}对应的user行"
        if (userMsg == null) problems += "$tag: 在messages里找不到turnId=${turnId}对应的user行"
        if (userEvent == null || userMsg == null) {
            return false
        }
        val ftsText = Log2.segment(text)
        val n1 = chatEventDao.updateDraftContent(userEvent.id, text, ftsText, isFinal)
        val n2 = messageDao.updateDraftContent(userMsg.id, text, isFinal)
        // An update that touched 0 rows means the row was found but not changed; the log guesses
        // it has already left draft state.
        if (n1 == 0) problems += "$tag: chat_events更新影响0行(turnId=$turnId, id=${userEvent.id})，这一行可能已经不是draft状态了"
        if (n2 == 0) problems += "$tag: messages更新影响0行(turnId=$turnId, id=${userMsg.id})，这一行可能已经不是draft状态了"
        if (n1 != 0 && n2 != 0) {
            return true
        }
        // Returning false leaves any update already applied in this call to be undone by the
        // caller throwing out of the transaction.
        problems += "$tag: 两张表未能同步生效，本次改动已整体回滚(turnId=$turnId)"
        return false
    }

    /** 小辉的回复：messages 与 chat_events 各写一行终版。 */
    internal suspend fun insertXiaohuiRows(turnId: String, content: String) {
        messageDao.insert(
            Message(
                content = content,
                isUser = false,
                status = "final",
                turnId = turnId
            )
        )
        // Unlike the user row, the search text is built from textForDigest(content) rather than
        // the raw content.
        chatEventDao.insert(
            ChatEvent(
                turnId = turnId,
                role = "xiaohui",
                content = content,
                status = "final",
                ftsText = Log2.segment(textForDigest(content))
            )
        )
    }

    /**
     * 最新一条还停在草稿态的用户消息。
     */
    data class RecoverableDraft(
        val turnId: String,
        val messageId: Long,
        val content: String
    )

    suspend fun findRecoverableDraft(): RecoverableDraft? = withContext(Dispatchers.IO) {
        /**
         * Null when messages has no user row still in draft state.
         */
        val draft = messageDao.getLatestUserDraft() ?: return@withContext null
        RecoverableDraft(draft.turnId, draft.id, draft.content)
    }

    /**
     * 给一批消息挂上各轮生成的产物，整批只查一次库。
     */
    suspend fun attachImageMarks(messages: List<Message>): List<Message> = withContext(Dispatchers.IO) {
        // All OK traces of the chart, image and file-output tools are loaded in one query and then
        // narrowed in memory to the turns in this batch.
        val turnIds = messages.map { it.turnId }.toSet()
        val outputsByTurn = toolTraceDao
            .getOkByToolNames(listOf(RENDER_CHART_TOOL, GENERATE_IMAGE_TOOL) + FILE_OUTPUT_TOOLS)
            .filter { it.turnId in turnIds }
            .groupBy { it.turnId }
        messages.map { message ->
            val traces = outputsByTurn[message.turnId]
            // User messages and replies of turns without such traces come back unchanged.
            if (message.isUser || traces.isNullOrEmpty()) {
                message
            } else {
                // Only generate_image traces become marks. A turn with chart or file traces alone
                // yields an empty string, so the copy keeps the same content. Two image traces
                // append two lines, each being a newline, IMAGE_PATH_MARK and that trace's
                // resultSummary.
                val marks = traces.filter { it.toolName == GENERATE_IMAGE_TOOL }
                    .joinToString("") { "\n$IMAGE_PATH_MARK${it.resultSummary}" }
                message.copy(content = message.content + marks)
            }
        }
    }

    /**
     * 取消这一轮，并把它在各表里的记录全部擦掉。
     */
    suspend fun cancelTaskAndErase(turnId: String) = withContext(Dispatchers.IO) {
        deletionRegistry.deleteAll(turnId)
    }

    /** 记下一次工具调用的痕迹。 */
    suspend fun recordToolTrace(
        turnId: String,
        roundIndex: Int,
        toolName: String,
        argumentsSummary: String,
        resultSummary: String,
        status: String,
        startedAt: Long,
        durationMs: Long
    ) {
        withContext(Dispatchers.IO) {
            // argumentsSummary is stored in the argumentsJson column and status in resultStatus.
            toolTraceDao.insert(
                ToolTrace(
                    turnId = turnId,
                    roundIndex = roundIndex,
                    toolName = toolName,
                    argumentsJson = argumentsSummary,
                    resultSummary = resultSummary,
                    resultStatus = status,
                    startedAt = startedAt,
                    durationMs = durationMs
                )
            )
        }
    }

    /**
     * 把这一轮的用户消息标成已重发；返回是否真的改到了行。
     */
    suspend fun markResent(turnId: String, resentAt: Long): Boolean = withContext(Dispatchers.IO) {
        // Updated rows are matched by turnId; a result of 0 makes this method return false.
        val updated = messageDao.markResent(turnId, resentAt)
        if (updated == 0) {
            Log2.warn(
                "TurnRepository",
                "markResent: messages 更新影响0行(turnId=$turnId)，这一行可能已经不是draft了；气泡按全挂显示"
            )
        }
        updated > 0
    }

    suspend fun getResentAt(turnId: String) = withContext(Dispatchers.IO) {
        // Null when the turn has no user row or its resentAt is null.
        messageDao.getByTurnId(turnId).firstOrNull { it.isUser }?.resentAt
    }

    suspend fun getMessageCount() = withContext(Dispatchers.IO) {
        messageDao.getCount()
    }

    // ══════════════════════════════════════════════════════════════════
    // 短期上下文：取自 chat_events
    // ══════════════════════════════════════════════════════════════════

    /**
     * [excludeTurnId] 为 null 时不排除任何一轮。
     */
    suspend fun buildShortTermContext(
        excludeTurnId: String?,
        rounds: Int = SHORT_TERM_ROUNDS
    ): String = withContext(Dispatchers.IO) {
        // Number of turns in chat_events, used both as the window end and to place the window
        // start.
        val allTurnIds = chatEventDao.countTurns()
        // 起点按 ANCHOR_PERIOD 对齐
        val start = if (allTurnIds <= rounds) 0 else
            ((allTurnIds - rounds) / ANCHOR_PERIOD) * ANCHOR_PERIOD
        val recentTurnIds = chatEventDao.getTurnIdsFrom(start, allTurnIds - start)
            .filter { it != excludeTurnId }
        if (recentTurnIds.isEmpty()) return@withContext ""
        val events = chatEventDao.getByTurnIds(recentTurnIds)
        if (events.isEmpty()) return@withContext ""
        // turnId → 距末尾轮数（0 = 最新一轮）
        val ageByTurn = recentTurnIds
            .mapIndexed { i, tid -> tid to (recentTurnIds.size - 1 - i) }
            .toMap()
        // Events whose turn is not in the map count as oldest, so they can still be stubbed.
        fun age(e: ChatEvent): Int = ageByTurn[e.turnId] ?: Int.MAX_VALUE
        // 距末尾超过 STUB_GRACE_ROUNDS 轮、正文超过 STUB_THRESHOLD 字且已有 digest 的行换成要点；其余照原文
        val contextMessages = events.map { e ->
            val underGrace = age(e) <= STUB_GRACE_ROUNDS
            val stubbable = e.content.length > STUB_THRESHOLD && !e.digest.isNullOrBlank()
            // With grace 3 and threshold 300, a 450-character row of age 5 with a digest becomes a
            // stub; the same row at age 2, or one without a digest, stays as written.
            val text = if (!stubbable || underGrace) e.content else buildStub(e.digest ?: "")
            // tool_trace rows carry no role prefix; every other row is written as role, full-width
            // colon, text.
            if (e.role != "tool_trace") "${e.role}：$text" else text
        }.joinToString("\n\n")
        val outChars = contextMessages.length
        // These counts repeat the stub rules only for the log line. stubbed includes tool_trace
        // rows, while stubPendingDigest leaves them out.
        val stubbed = events.count { age(it) > STUB_GRACE_ROUNDS && it.content.length > STUB_THRESHOLD && !it.digest.isNullOrBlank() }
        val stubPendingDigest = events.count {
            age(it) > STUB_GRACE_ROUNDS && it.content.length > STUB_THRESHOLD && it.role != "tool_trace" && it.digest.isNullOrBlank()
        }
        val totalInChars = events.sumOf { it.content.length }
        Log2.info("TurnRepository", "上下文出门：共 ${events.size} 条，其中 $stubbed 条换成要点（另有 $stubPendingDigest 条长内容尚无要点、照原文）；原文约 $totalInChars 字 → 出门约 $outChars 字")
        "$SHORT_TERM_CONTEXT_HEADER\n$contextMessages"
    }

    /** 长内容换成要点的模板，digest 去掉首尾空白后填入。 */
    private fun buildStub(digest: String): String =
        STUB_TEMPLATE_DIGEST.replace("{d}", digest.trim())

    /**
     * 记下信稿的结果；这一轮已经不在时不写，只留一句日志。
     */
    suspend fun recordLetterOutcome(
        turnId: String,
        letter: EmailContent,
        email: String,
        state: LetterState
    ) {
        withContext(Dispatchers.IO) {
            val written = tx.run {
                // The existence check and the write share one tx.run, so the outcome is written
                // only if the turn's events are present within that run.
                if (chatEventDao.getByTurnId(turnId).isEmpty()) {
                    false
                } else {
                    // The row that attachGeneratedContent reads back as the card's outcome.
                    recordLetterOutcomeWritten(turnId, letter, email, state)
                }
            }
            if (!written) Log2.warn("TurnRepository", "信稿结果落库时这一轮已不在，这一笔不写")
        }
    }

    suspend fun getOkTraces(toolNames: List<String>) = withContext(Dispatchers.IO) {
        toolTraceDao.getOkByToolNames(toolNames)
    }

    /** 新开一轮，只写入一条小辉消息，返回新的 turnId。 */
    suspend fun saveStandaloneXiaohuiMessage(content: String): String = withContext(Dispatchers.IO) {
        // This turn has no user row, so applyDraftPairUpdate on its id would report a missing user
        // row.
        val turnId = UUID.randomUUID().toString()
        tx.run {
            insertXiaohuiRows(turnId, content)
        }
        turnId
    }

    /**
     * 找回长度恰好为 [chars] 的工具参数或结果原文。先查最近 FETCH_SCAN_LIMIT 条，
     * 没有命中再按长度扫全表。
     */
    suspend fun getToolResultFullText(chars: Int): List<FullText> =
        withContext(Dispatchers.IO) {
            // The most recent FETCH_SCAN_LIMIT traces are tried first, and a hit there ends the
            // search.
            val recent = toolTraceDao.getRecent(FETCH_SCAN_LIMIT)
            val fromRecent = recent.flatMap { matchesOf(chars, it) }
            if (fromRecent.isNotEmpty()) return@withContext fromRecent
            // The full scan keeps each row where at least one stored length is not above the
            // target, then loads the full row by id before comparing. For 1200: a row with lengths
            // 1500 and 900 is kept, but one with 1500 and 1300 is dropped.
            toolTraceDao.getAllForBothLengthScan()
                .filterNot { it.chars > chars && it.argChars > chars }
                .mapNotNull { toolTraceDao.getById(it.id) }
                .flatMap { matchesOf(chars, it) }
        }

    /** 一条命中：[isArguments] 为 true 表示命中的是参数原文，否则是结果原文。 */
    data class FullText(val trace: ToolTrace, val isArguments: Boolean)

    /**
     * Traces with roundIndex below 1 never match. One trace can give two hits when its arguments
     * and its result both have exactly the target length.
     */
    private fun matchesOf(chars: Int, t: ToolTrace): List<FullText> {
        if (t.roundIndex < 1) return emptyList()
        return buildList {
            if (t.argumentsJson.length == chars) {
                add(FullText(t, true))
            }
            if (t.resultSummary.length == chars) {
                add(FullText(t, false))
            }
        }
    }

    companion object {
        /**
         * Alignment step for the start of the short-term window in buildShortTermContext.
         */
        const val ANCHOR_PERIOD = 50
        /**
         * Number of recent traces searched before getToolResultFullText scans the whole table.
         */
        const val FETCH_SCAN_LIMIT = 200
        const val SHORT_TERM_CONTEXT_HEADER = "【短期记忆（保证对话连贯性）】"
        const val SHORT_TERM_ROUNDS = 40

        /**
         * 距末尾超过 STUB_GRACE_ROUNDS 轮、正文超过 STUB_THRESHOLD 字且已有 digest 的行才换成要点。
         */
        const val STUB_GRACE_ROUNDS = 3

        /**
         * The {d} placeholder is replaced with the trimmed digest by buildStub.
         */
        const val STUB_TEMPLATE_DIGEST = "（更早有一段长内容，要点是：{d}。需要会话原文可用 search_chat_history 找回。）"

        /**
         * Compared with String.length, so it counts UTF-16 units, not words.
         */
        const val STUB_THRESHOLD = 300

        /**
         * %d takes the full length of the text that was cut short; TOOL_RESULT_TRUNCATED below
         * works the same way for results.
         */
        const val TOOL_ARGS_TRUNCATED = "（内容共%d字，这里只收了开头。完整原文在账上——搜到这条记录，就能取回全文。）"

        const val TOOL_RESULT_TRUNCATED = "（结果共%d字，这里只收了开头。完整原文在账上——搜到这条记录，就能取回全文。）"

        const val TRACE_ARGS_LABEL = "交给工具的内容："

        const val TRACE_RESULT_LABEL = "工具返回："
    }
}
