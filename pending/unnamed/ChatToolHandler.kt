package unnamed

import java.io.File
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class ChatToolHandler(
    val context: ChatState2,
    val mode: Byte
) : ChatTool {

    private suspend fun webSearch(args: String): String {
        val state = context
        val search = state.progressReporter
        var query = ""
        var sites: List<String> = emptyList<String>()
        var timeWindow: LabeledValue<String?, String?>? = null
        try {
            val jsonObject = JSONObject(args)
            val siteArray = jsonObject.optJSONArray("sites")
            sites = if (siteArray != null) {
                ArrayList<String>(siteArray.length()).apply {
                    var i = 0
                    while (i < siteArray.length()) {
                        // Entries are trimmed and blank ones dropped, so ["a.com", " "] yields
                        // ["a.com"].
                        val nonBlank =
                            siteArray.optString(i).trim().takeIf { it.isNotEmpty() }
                        nonBlank?.let { add(it) }
                        i++
                    }
                }
            } else {
                emptyList()
            }
            val windowObject = jsonObject.optJSONObject("time_window")
            timeWindow =if (windowObject != null) {
                val start =
                    windowObject.optString("start").trim().takeIf { it.isNotEmpty() }
                val end =
                    windowObject.optString("end").trim().takeIf { it.isNotEmpty() }
                // A one-sided window is kept. The window is null only when both bounds are blank.
                if (start != null || end != null) {
                    LabeledValue<String?, String?>(start, end)
                } else {
                    null
                }
            } else {
                null
            }
            query = jsonObject.optString("query", "")
        } catch (e: Exception) {
            Log2.log("ChatViewModel", "web_search 参数解析失败：${e.javaClass.simpleName}")
        }
        // A parse failure leaves query empty, so malformed JSON and a blank query both end here
        // without searching.
        if (query.isBlank()) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        search.showPhaseContent("web_search", query)
        val client = state.scope as ResolvedAi
        val model = client.resolveProvider(ModelType.SEARCH).model as String
        val response = HttpRetrier.requestWithRetry(
            block = SubmitCoroutine(client, model, query, sites, timeWindow, null)
        ) as SearchResponse
        val items = response.items
        if (items.isNotEmpty()) {
            search.addAndPublish(
                ToolPhases.fillCount(
                    items.size,
                    "搜到【N】条结果",
                    "没搜到结果"
                )
            )
        } else if ("".isBlank()) {
            search.addAndPublish("没搜到结果")
        }
        val serialized: String = 
        if (items.isNotEmpty()) {
            val map = ReportConstants.gradeLabels
            items.mapIndexed { index, item ->
                val header = String.format("第 %d 条：%s", java.lang.Integer.valueOf(index + 1), item.title)
                val builder = java.lang.StringBuilder(header).append('\n')
                val details = ArrayList<String>()
                if (!item.site.isBlank()) {
                    details.add("网站：" + item.site)
                }
                if (!item.date.isBlank()) {
                    details.add("日期：" + item.date)
                }
                // An empty grade maps to the "UK" label, and getValue throws if that key is
                // missing. Otherwise the grade is looked up upper-cased ("a" as "A"), and unknown
                // grades are shown verbatim.
                var raw = item.grade.trim()
                if (raw.isEmpty()) {
                    raw = map.getValue("UK")
                } else {
                    val upperCase = raw.uppercase(Locale.ROOT)
                    raw = map[upperCase] ?: raw
                }
                details.add("权威性：$raw")
                // Detail fields are separated by a full-width space.
                builder.append(details.joinToString("　")).append("\n链接：").append(item.url).append("\n相关内容：").append(
                    item.content
                )
                builder.toString()
            }.joinToString("\n\n")
        } else {
            // With no items, the sources are listed as "title：url" lines instead.
            val referenceManager = response.sources.map { LabeledValue<String?, String?>(it.title, it.url) }
            if ("".isBlank() && referenceManager.isEmpty()) {
                "这次没有搜索到相关内容。"
            } else {
                StringBuilder().apply {
                    if (!"".isBlank()) {
                        append("")
                    }
                    if (referenceManager.isNotEmpty()) {
                        if (length > 0) {
                            append("\n\n")
                        }
                        append("来源：")
                        append("\n")
                        for (position in referenceManager) {
                            append("- ").append(position.label).append("：").append(position.value)
                            append("\n")
                        }
                    }
                }
            .toString().trim()
            }
        }
        return serialized
    }

    private suspend fun exportPpt(args: String): String {
        val jsonObject = try { JSONObject(args) } catch (t: Throwable) { null }
        val markdown =(jsonObject?.optString("markdown") ?: "").trim()
        val title = (jsonObject?.optString("title") ?: "").trim()
        if (markdown.isEmpty()) {
            return "没有收到PPT文稿。"
        }
        val state = context
        // Empty markdown is rejected before the spec and layout-preview checks. The spec must be
        // read first, then a layout preview must have run this round.
        if (!state.picturesRendered) {
            return "还没有读过PPT写作规范，请先用 read_ppt_spec 读一遍。"
        }
        if (!state.deckStarted) {
            return "这一轮还没有预排过版面，现在出片是看不见每页排成什么样的。请先用 preview_ppt_layout 预排一遍，照回执把版面看过，再来生成。"
        }
        val tables = state.renderCharts(null)
        return state.generateDeck(markdown, title, tables)
    }

    private suspend fun exportWord(args: String): String {
        val jsonObject = try { JSONObject(args) } catch (t: Throwable) { null }
        val markdown = (jsonObject?.optString("markdown") ?: "").trim()
        val title = (jsonObject?.optString("title") ?: "").trim()
        val state = context
        // Unlike exportPpt, the spec check comes before the empty-content check.
        if (!state.fileReady) {
            return "还没有读过Word写作规范，请先用 read_word_spec 读一遍。"
        }
        if (markdown.isEmpty()) {
            return "没有收到要导出的内容。"
        }
        val tables = state.renderCharts(null)
        return state.generateDocument(markdown, title, tables)
    }

    private suspend fun exportExcel(args: String): String {
        val jsonObject = try { JSONObject(args) } catch (t: Throwable) { null }
        val sheets = jsonObject?.optJSONArray("sheets")
        val title = (jsonObject?.optString("title") ?: "").trim()
        // The raw args are passed through whole, but only when "sheets" is a non-empty array.
        if (sheets != null && sheets.length() != 0) {
            return context.exportSheet(args, title)
        }
        return "没有收到要导出的内容。"
    }

    private suspend fun findOutput(argsJson: String): String {
        val jsonObject = try {
            JSONObject(argsJson)
        } catch (t: Throwable) {
            null
        }
        val keyword = (jsonObject?.optString("keyword") ?: "").trim()
        val date = (jsonObject?.optString("date") ?: "").trim()
        // Type is lowercased, then matched against the kind's name via TemplateUtils or against
        // its code case-insensitively.
        val type = (jsonObject?.optString("type") ?: "").trim().lowercase(Locale.ROOT)
        val resolver = context.getRunner().fetchTraces()
        val refs = resolver.collectTaskRefs ()
        val matches = refs.asSequence().filter { ref: OutputLookup ->
                (keyword.isEmpty() || ref.displayName().contains(keyword, ignoreCase = true)) && ((date.isEmpty()) || 
                    (Regex("\\d+").findAll(date).map { it.value.toInt() }.toList()).let { parts: List<Int> ->
                        // Output date as year, month, day
                        val formatter = TraceReportFormatter.dateFormat
                        // The formatter is shared, so formatting is serialized on it.
                        val formatted = synchronized(formatter) { formatter.format(Date(ref.task.startedAt)) }
                        // The shared date format must give three dash-separated numbers (year,
                        // month, day), or the indexing and toInt below fail. Two numbers in the
                        // query match month and day in any year, three match the full date, and
                        // any other count matches nothing. For example, "3月5日" gives [3, 5], which
                        // matches March 5 of every year.
                        val ymd = formatted.split("-").map { it.toInt() }
                        if (parts.size == 2) {
                            parts[0] == ymd[1] && parts[1] == ymd[2]
                        } else {
                            parts.size == 3 && parts[0] == ymd[0] &&
                                    parts[1] == ymd[1] && parts[2] == ymd[2]
                        }
                    }) && ((type.isEmpty()) || (TemplateUtils.matches(ref.kind.name, type) || ref.kind.code.equals(type, ignoreCase = true)))
            }.toCollection(ArrayList())
        return if (matches.isEmpty()) {
            "没有查到符合条件的成品。"
        } else {
            // At most ten are listed. When more matched, the heading reports both counts, e.g. 14
            // matches lists 10.
            val latest = matches.take(10)
            val heading = if (matches.size > latest.size) {
                String.format("查到 %d 份成品，下面是最近的 %d 份（从新到旧）：", matches.size, latest.size)
            } else {
                String.format("查到 %d 份成品（从新到旧）：", matches.size)
            }
            FormatUtils.concat3(heading, "\n", latest.joinToString("\n") { ref -> ref.displayName() })
        }
    }

    private suspend fun getOutputSource(argsJson: String): String {
        val envelope = ChatState2.parseId(argsJson)
        val fileName = try { JSONObject(argsJson) } catch (t: Throwable) { null }
            ?.optString("file")?.trim().orEmpty()

        val traces = context.getRunner().fetchTraces()

        // A numeric id takes priority. The file name is only used when no id could be parsed.
        val artifact = if (envelope != null) {
            traces.buildTaskRef(envelope)
                ?: return String.format("没有编号为 %d 的成品。请先用 find_output 查出编号。", envelope)
        } else if (fileName.isNotEmpty()) {
            // Exact match against the output's display name.
            traces.collectTaskRefs().firstOrNull { it.displayName() == fileName }
                ?: return "没有叫「${fileName}」的成品。请照回报里的文件名原样填，或先用 find_output 查出编号。"
        } else {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }

        val displayName = artifact.displayName()
        val originalPath = if (File(artifact.path).exists()) {
            artifact.path
        } else {
            try {
                // This is a fallback for when the stored path is gone. It accepts exactly one file
                // whose name contains the display name. take(2) stops the walk at a second hit,
                // and singleOrNull then turns zero or several hits into null, as a failed walk
                // does.
                context.fileFactory.invoke().walk()
                    .filter { f -> f.name.contains(displayName) }.take(2).toList()
                    .singleOrNull()
            } catch (t: Throwable) {
                null
            }?.absolutePath
        }

        if (originalPath == null) {
            return "这份成品的原件已经不在手机上了（可能被清理过），原稿还在——可以用 get_output_source 取回原稿，重新生成一份。"
        }
        return FormatUtils.concat3(
            String.format("已把「%s」发给用户，显示在你这条回复里。", artifact.displayName()),
            "\u0001IMG:",
            originalPath
        )
    }
}
