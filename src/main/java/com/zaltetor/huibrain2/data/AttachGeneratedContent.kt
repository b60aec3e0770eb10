/*
 * Attaches content that tools produced during a turn to the reply rows of that turn: chart specs,
 * generated image paths, output file paths and a support-letter card. It loads successful traces
 * for these tools, keeps only those belonging to turns in the list and not older than a turn's
 * re-edit time, and groups them by turn. The letter traces of each turn become a Card through
 * toSupportLetter, which reads subject and body with parseEmailContent. User rows never receive
 * attachments, and rows with nothing to attach come back unchanged.
 */
package com.zaltetor.huibrain2.data

import org.json.JSONObject
import unnamed.Card
import unnamed.EmailContent
import unnamed.LetterState

suspend fun TurnRepository.attachGeneratedContent(list: List<Message>): List<Message> {
    // Turn ids present in the input; traces from any other turn are ignored.
    val turnIdsInRows = list.mapTo(HashSet()) { it.turnId }
    // turnId → 重编辑时刻（毫秒），取自那轮用户消息的 resentAt。重编辑的轮已经重写过回复，
    // 这个时刻之前那次画图 / 发信的卡和图不能再贴到这轮，否则会被贴到回复里，和回复不符。
    val resentAtOfTurn: Map<String, Long> = list
        .asSequence()
        .filter { it.isUser }
        .mapNotNull { row -> row.resentAt?.let { resentAt -> row.turnId to resentAt } }
        .toMap()
    val traces = toolTraceDao
        .getOkByToolNames(
            FILE_OUTPUT_TOOLS.toList() + listOf(
                RENDER_CHART_TOOL,
                GENERATE_IMAGE_TOOL,
                "write_to_developer"
            )
        )
        .filter {
            // A turn with resentAt 1000 keeps a trace started at 1000 and drops one started at
            // 999.
            it.turnId in turnIdsInRows &&
                (resentAtOfTurn[it.turnId] == null || it.startedAt >= resentAtOfTurn[it.turnId]!!)
        }
    val chartJsonMap = mutableMapOf<String, MutableList<String>>()
    val imagePathMap = mutableMapOf<String, MutableList<String>>()
    val filePathMap = mutableMapOf<String, MutableList<String>>()
    val draftLettersByTurnMap = mutableMapOf<String, MutableList<ToolTrace>>()
    for (trace in traces) {
        when (trace.toolName) {
            RENDER_CHART_TOOL ->
                chartJsonMap.getOrPut(trace.turnId) { mutableListOf() }.add(trace.argumentsJson)
            GENERATE_IMAGE_TOOL -> {
                // The path is whatever follows IMAGE_PATH_MARK; a trace without the mark or with
                // only blank text after it adds nothing.
                val path = trace.resultSummary.substringAfter(IMAGE_PATH_MARK, "").takeIf { it.isNotBlank() }
                if (path != null) {
                    imagePathMap.getOrPut(trace.turnId) { mutableListOf() }.add(path)
                }
            }
            in FILE_OUTPUT_TOOLS -> {
                // File output tools carry their path behind the same mark as images.
                val path = trace.resultSummary.substringAfter(IMAGE_PATH_MARK, "").takeIf { it.isNotBlank() }
                if (path != null) {
                    filePathMap.getOrPut(trace.turnId) { mutableListOf() }.add(path)
                }
            }
            "write_to_developer" ->
                draftLettersByTurnMap.getOrPut(trace.turnId) { mutableListOf() }.add(trace)
        }
    }
    // Turns whose letter traces yield no card are left out of this map.
    val letterByTurnId: Map<String, Card> = draftLettersByTurnMap
        .mapNotNull { entry -> toSupportLetter(entry.key, entry.value)?.let { entry.key to it } }
        .toMap()
    // With nothing to attach to any turn, the input list itself is returned and no row is copied.
    if (chartJsonMap.isEmpty() && imagePathMap.isEmpty() && filePathMap.isEmpty() && letterByTurnId.isEmpty()) {
        return list
    }
    return list.map { row ->
        val chartSpecJsonList = if (row.isUser) null else chartJsonMap[row.turnId]
        val imagePathsJsonList = if (row.isUser) null else imagePathMap[row.turnId]
        val filePathsJsonList = if (row.isUser) null else filePathMap[row.turnId]
        val supportLetter = if (row.isUser) null else letterByTurnId[row.turnId]
        if (chartSpecJsonList.isNullOrEmpty() && imagePathsJsonList.isNullOrEmpty() &&
            filePathsJsonList.isNullOrEmpty() && supportLetter == null
        ) {
            row
        } else {
            // Fields are set on row.copy() rather than on row, and only non-empty lists replace
            // what the copy holds.
            row.copy().apply {
                if (!chartSpecJsonList.isNullOrEmpty()) chartSpecJson = chartSpecJsonList
                if (!imagePathsJsonList.isNullOrEmpty()) imagePaths = imagePathsJsonList
                if (!filePathsJsonList.isNullOrEmpty()) filePaths = filePathsJsonList
                if (supportLetter != null) this.supportLetter = supportLetter
            }
        }
    }
}

/**
 * A card exists only if some trace with roundIndex above 0 has exactly the fixed draft summary.
 * That trace supplies the draft content. The newest roundIndex 0 row then sets the state, and a
 * missing row or an unknown summary gives a DRAFT card with no email.
 */
private fun toSupportLetter(turnId: String, traces: List<ToolTrace>): Card? {
    val trace = traces.firstOrNull {
        it.roundIndex > 0 && it.resultSummary ==
            "\u4fe1\u7a3f\u5df2\u7ecf\u9644\u5728\u4f60\u8fd9\u6761\u56de\u590d\u7684\u4e0b\u9762\uff0c\u7b49\u7528\u6237\u67e5\u770b\u5e76\u51b3\u5b9a\u662f\u5426\u53d1\u9001\uff1b\u7528\u6237\u70b9\u4e86\u53d1\u9001\u4fe1\u624d\u4f1a\u53d1\u51fa\u3002"
    } ?: return null
    val args = parseEmailContent(trace.argumentsJson)
    // 记下的发信结果行 roundIndex 为 0，取排序最靠后的一条
    val finalLetter = traces
        .filter { it.roundIndex == 0 }
        .maxWithOrNull(compareBy({ it.startedAt }, { it.startedAt + it.durationMs }))
        ?: return Card(turnId, args, null, LetterState.DRAFT)
    val state = when (finalLetter.resultSummary) {
        "\u5df2\u53d1\u51fa" -> LetterState.SENT
        "\u8fd9\u5c01\u4fe1\u6ca1\u6709\u53d1\u51fa" -> LetterState.CANCELLED
        "\u6ca1\u80fd\u53d1\u51fa\uff0c\u70b9\u5f00\u53ef\u4ee5\u4fee\u6539\u540e\u91cd\u53d1" -> LetterState.FAILED
        else -> return Card(turnId, args, null, LetterState.DRAFT)
    }
    // If the outcome arguments can't be parsed, root is null and the card gets no contact email.
    val root = runCatching { JSONObject(finalLetter.argumentsJson) }.getOrNull()
    return Card(
        turnId,
        parseEmailContent(finalLetter.argumentsJson),
        root?.optString("contact_email")?.takeIf { it.isNotBlank() },
        state
    )
}

/**
 * Null or unparsable JSON gives empty subject and body instead of an error.
 */
private fun parseEmailContent(argumentsJson: String?): EmailContent {
    val root = runCatching { JSONObject(argumentsJson) }.getOrNull()
    return EmailContent(
        root?.optString("subject").orEmpty(),
        root?.optString("body").orEmpty()
    )
}
