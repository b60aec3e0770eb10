package unnamed

import com.zaltetor.huibrain2.data.KnowledgeDocument
import com.zaltetor.huibrain2.data.KnowledgeRepository
import com.zaltetor.huibrain2.data.MemoryRepository
import com.zaltetor.huibrain2.data.ToolTrace
import com.zaltetor.huibrain2.data.TurnRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

// Tool handlers of the chat: render chart results, read the knowledge base and its documents,
// fetch full tool results, recall user profile memories and manage memory facts.
class ChatToolHandler(val kind: Byte, val context: ChatViewModel3) : RequestHandler {
    private suspend fun renderChartResult(charMap: String): String? {
        // ParseChartSpec is run with strict = true. Each branch returns the text handed back to
        // the model as the tool result. ParseError and TooLarge are matched as objects, not types.
        when (val result = AppUtils.parseChartSpec(charMap, strict = true)) {
            is Mismatch -> {
                val categoryCount = result.categoryCount
                val seriesName = result.seriesName
                val valueCount = result.valueCount
                Logger2.warn(
                    "ChatViewModel",
                    StringBuilders.builderOf("图表数对不上：类别 ", categoryCount, "，「", seriesName, "」")
                        .append(valueCount).append(" 个").toString()
                )
                return String.format(
                    "图表没画成：横轴上有 %d 个名字，「%s」却给了 %d 个数值，两边要一一对应。",
                    categoryCount,
                    seriesName,
                    valueCount
                )
            }

            is OkResult -> {
                // The spec is stored before the success text is built, so the chart is kept even
                // when some items were skipped.
                context.generatedCharts.add(result.spec)
                // The skipped note is added only for a positive count; for example, skipped = 2
                // appends "另外有 2 项…".
                if (result.skipped <= 0) {
                    return "图表已生成并成功显示在你这条回复里，你可以对图表内容进行更详细、更有价值和更具前瞻性的分析与说明。"
                }
                return "图表已生成并成功显示在你这条回复里，你可以对图表内容进行更详细、更有价值和更具前瞻性的分析与说明。" + String.format(
                    "另外有 %d 项缺了名字或数值，没有画上去。",
                    result.skipped
                )
            }

            ChartParseError -> {
                Logger2.warn(
                    "ChatViewModel",
                    "图表规格读不出来，已如实回告"
                )
                return "图表生成失败，请检查你提供的数据是否规范。"
            }
            is ChartLayerError -> {
                val layer = result.layerName
                Logger2.warn("ChatViewModel", "漏斗层数不对：「$layer」比上一层大")
                return String.format(
                    "图表没画成：漏斗图是一层层往下筛的，后一层不能比前一层多，「%s」比上一层还大，请先核对数据。",
                    layer
                )
            }

            is ChartPieTooMany -> {
                val count = result.pieCount
                Logger2.warn("ChatViewModel", "并排的饼太多：$count 个")
                return String.format("图表没画成：几个饼并排最多 4 个，这张给了 %d 个，请改用别的图表进行对比。", count)
            }

            is RadarAxes -> {
                val dimCount = result.axisCount
                Logger2.warn("ChatViewModel", "雷达维度个数不对：$dimCount")
                return String.format(
                    "图表没画成：雷达图要 3 到 12 个维度，这张给了 %d 个，请调整后再画。",
                    dimCount
                )
            }

            ChartTooLarge -> {
                Logger2.warn("ChatViewModel", "图表超上限，已如实回告")
                return "图表没画成：一张图最多放 8 组数据、每组最多 40 项，这张超了，请拆成几张来画。"
            }
        }
        // This is reached only when the result matches none of the branches above; the caller then
        // receives null instead of text.
        Logger.reportUnexpected()
        return null
    }

    /**
     * The argument is ignored. Each title is cut to 40 characters, and entries are separated by a
     * blank line.
     */
    private suspend fun getKnowledgeCatalog(s: String): String {
        val memberCount =
            (context.imageLookupLazy.value as KnowledgeRepository).getCatalogForModel()
        if (memberCount.isEmpty()) {
            return "知识库里目前没有任何资料。"
        }
        return CollectionUtils.join(
            memberCount,
            "\n\n"
        ) { it: KnowledgeDocument ->
            StringUtils.truncate(
                40,
                it.title
            )
        }
    }

    private suspend fun readKnowledgeDocument(argumentsJson: String): String {
        val viewModel = context
        val imageLookupLazy = viewModel.imageLookupLazy
        // Malformed JSON falls back to "", so it gets the same reply as a missing or blank docId.
        val docId = try {
            JSONObject(argumentsJson).optString("docId", "")
        } catch (e: Exception) {
            Logger2.warn(
                "ChatViewModel",
                "read_knowledge_document 参数解析失败：" + e.javaClass.simpleName
            )
            ""
        }
        if (StringUtils.isBlank(docId)) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        // Title lookup is best effort; any failure just skips the progress notice
        val docTitle: String? = runCatching {
            (imageLookupLazy.value as KnowledgeRepository).getCatalogForModel()
                .firstOrNull { it.docId == docId }?.title
        }.getOrNull()
        // The progress notice is shown only when the catalog lists this docId. The read below
        // still runs without it.
        docTitle?.let {
            viewModel.progressReporter.showPhaseContent(
                "knowledge_read",
                it
            )
        }
        return (imageLookupLazy.value as KnowledgeRepository).readDocumentForModel(docId)
            ?: "找不到这个编号对应的资料，请先用 get_knowledge_catalog 查一次目录，确认编号。"
    }

    private suspend fun fetchToolResult(argumentsJson: String): String {
        // The "chars" value is the key used to find the stored record. Malformed JSON, a missing
        // value, 0 or a negative number all end in the prompt below.
        val charCount = try {
            JSONObject(argumentsJson).optInt("chars", 0)
        } catch (e: Exception) {
            Logger2.warn(
                "ChatViewModel",
                "fetch_tool_result 参数解析失败：" + e.javaClass.simpleName
            )
            0
        }
        if (charCount <= 0) {
            return "请告诉我你要取回的那条记录的字数，不然我没法帮你调取原文。"
        }
        val fullTexts: List<TurnRepository.FullText> =
            context.turnRepository.getToolResultFullText(charCount)
        if (fullTexts.isEmpty()) {
            return "按这个字数没有找到那条记录，请核对一下字数再告诉我。"
        }
        val parts = StringBuilder()
        // More than one record can match the same count, and every match is returned, separated by
        // blank lines.
        fullTexts.forEachIndexed { index, text ->
            val msg: ToolTrace = text.trace
            if (index > 0) {
                parts.append("\n\n")
            }
            // Entries flagged isArguments show the JSON that was sent to the tool; all others show
            // its result.
            if (!text.isArguments) {
                parts.append(
                    String.format(
                        "【%s ｜ %s 调用的完整原文】",
                        msg.toolName,
                        ChatViewModel3.formatTime(msg.startedAt)
                    )
                )
                parts.append("\n")
                parts.append(msg.resultSummary)
            } else {
                parts.append(
                    String.format(
                        "【当时交给工具的内容｜%s｜%s】",
                        msg.toolName,
                        ChatViewModel3.formatTime(msg.startedAt)
                    )
                )
                parts.append("\n")
                parts.append(msg.argumentsJson)
            }
        }
        return parts.toString()
    }

    private suspend fun recallUserProfile(argumentsJson: String): String {
        val viewModel = context
        val imageLookupLazy = viewModel.progressReporter
        val query = try {
            JSONObject(argumentsJson)
        } catch (e: Exception) {
            Logger2.warn(
                "ChatViewModel",
                "recall_user_profile 参数解析失败：" + e.javaClass.simpleName
            )
            null
        }
        val queryText = query?.optString("query", "") ?: ""
        var days: Int? = null
        // A days value of 0, a negative one or a missing one is passed to recall as null.
        val daysInt = query?.optInt("days", 0) ?: 0
        if (daysInt > 0) {
            days = daysInt
        }
        // Malformed JSON leaves the query blank, so it is rejected here too.
        if (StringUtils.isBlank(queryText)) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        imageLookupLazy.showPhaseContent("recall_memory", queryText)
        val summaries =
            (viewModel.pictureLazy.value as MemoryRepository).recall(days, queryText)
        // The count is published even when it is zero, which uses the "没翻到" wording.
        imageLookupLazy.addAndPublish(
            ToolPhases.fillCount(
                summaries.size,
                "翻到【N】条相关记忆",
                "没翻到相关的记忆"
            )
        )
        if (summaries.isEmpty()) {
            return "在会话提要里没有找到相关的事情。"
        }
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        return CollectionUtils.join(summaries, "\n\n") { it: SessionSummary ->
            val startedAt =
                it.startedAt
            // Date(Long) reads startedAt as epoch milliseconds. The date is printed in the default
            // time zone.
            val dateStr = sdf.format(Date(startedAt))
            "[$dateStr] ${it.summary}"
        }
    }

    private suspend fun manageMemory(s: String): String {
        val memb = context.pictureLazy
        val json = try {
            JSONObject(s)
        } catch (e: Exception) {
            Logger2.warn("ChatViewModel", "manage_memory 参数解析失败：" + e.javaClass.simpleName)
            null
        }
        val id = json?.optString("factId", "") ?: ""
        val action = json?.optString("action", "") ?: ""
        val newValue = json?.optString("newValue", "") ?: ""
        // In Kotlin, && binds tighter than ||, so newValue is required only for "correct". The
        // factId and action are required for every call.
        if (StringUtils.isBlank(id) || StringUtils.isBlank(action) || action == "correct" && StringUtils.isBlank(
                newValue
            )
        ) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        if (action == "correct") {
            // A false result from the repository is reported as an unknown id.
            return if ((memb.value as MemoryRepository).correct(id, newValue)) "已经改过来了。"
            else
                "找不到这个编号对应的会话提要，请先用 recall_user_profile 确认编号。"
        }
        if (action == "forget") {
            return if ((memb.value as MemoryRepository).forget(id)) "已经忘掉了。" else
                "找不到这个编号对应的会话提要，请先用 recall_user_profile 确认编号。"
        }
        if (action == "reject") {
            return if ((memb.value as MemoryRepository).reject(id)) "记下了，这条是错的，以后不会再记。"
            else
                "找不到这个编号对应的会话提要，请先用 recall_user_profile 确认编号。"
        }
        // Any action other than the three above ends here, and nothing is changed.
        return "这个操作不认识，只能是 correct、forget 或 reject。"
    }
}
