/*
 * Answers the chat model's tool calls, one tool per handler instance, and returns each answer as
 * the text the model reads next. Each branch parses the JSON argument string itself; when the
 * arguments are bad it returns a fixed request to call again rather than throwing. All branches
 * work through the shared SendManager in context. Its flags (fileReady, picturesRendered,
 * deckStarted) gate exports on earlier calls in the same reply, so read_word_spec must run before
 * export_word, and read_ppt_spec plus a layout preview before generate_ppt. Its lists
 * (toolResults, generatedCharts) carry charts from chart, describe and modify calls into later
 * exports. Progress notices go to context.progressReporter; stored data comes from the trace
 * runner, the knowledge, memory and turn repositories.
 */
package unnamed

import com.zaltetor.huibrain2.data.KnowledgeDocument
import com.zaltetor.huibrain2.data.KnowledgeRepository
import com.zaltetor.huibrain2.data.MemoryRepository
import com.zaltetor.huibrain2.data.ToolTrace
import com.zaltetor.huibrain2.data.TurnRepository
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.Regex
import org.json.JSONObject

/**
 * Holds no state of its own beyond the tool code in mode; all cross-call state lives in the shared
 * SendManager, so several handlers built on one context see each other's flag changes and chart
 * lists.
 */
class ChatToolHandler(
    val context: SendManager,
    val mode: Byte
) : ChatTool {

    /**
     * Runs the tool this handler was registered for (by [mode], see ChatViewModel). Mode 0
     * (preview_ppt_layout) has no handler here: it would lay the deck out with PptOutlineParser,
     * whose blanked string literals stop the class from loading; it answers null, which the
     * caller reports to the model as a tool that is not available, so generate_ppt stays at its
     * layout-preview check.
     */
    override suspend fun handle(request: String): String? = when (mode.toInt()) {
        1 -> exportPpt(request)
        3 -> exportWord(request)
        4 -> exportExcel(request)
        5 -> findOutput(request)
        6 -> getOutputSource(request)
        7 -> describeOutput(request)
        8 -> modifyOutput(request)
        9 -> webSearch(request)
        10 -> draftLetter(request)
        13 -> renderChartResult(request)
        14 -> readWebpage(request)
        15 -> getKnowledgeCatalog(request)
        16 -> readKnowledgeDocument(request)
        17 -> fetchToolResult(request)
        18 -> recallUserProfile(request)
        19 -> manageMemory(request)
        11 -> askImageOptions()
        12 -> generateImage(request)
        2 -> readWordSpec()
        20 -> readPptSpec()
        else -> null
    }

    /**
     * read_word_spec: marks the Word spec as read in this reply (export_word checks it) and gives
     * the rules the Word export (AssetExport.docx over FileUtils2.parseBlocks) actually follows.
     */
    private fun readWordSpec(): String {
        // The read flag is set before the text is returned, so export_word accepts a call made any
        // time after this one in the same context, even if the model ignores the rules.
        context.fileReady = true
        return """Word写作规范（export_word 照这些排版）：
1. 整份文稿用 Markdown 写，放在 markdown 里；title 是文件名。
2. 标题用 #、##、###（最多三级，# 最大）；#### 及更多的 # 不算标题，照原样成段。
3. 列表项每行以“- ”或“* ”开头，排成带圆点的缩进段落（缩进的子项也排成同一级）；编号列表不另排，照原样成段。
4. 其余每个非空行各成一段；空行只作分隔。
5. 加粗用 **文字**；反引号会被去掉；斜体、链接不转换。
6. 表格用管道表格：表头行、|---| 分隔行、数据行，表头加粗，加边框。
7. 图表先用 render_chart 画好：这一轮的图表按顺序附在文档末尾；独占一行的 [图表:名字] 不显示。
8. 文档里放不了图片：独占一行的 [图片:名字] 会被略去。"""
    }

    /**
     * read_ppt_spec: marks the PPT spec as read in this reply (generate_ppt checks it) and gives
     * the outline rules PptOutlineParser.parseDocument/buildPages and AssetExport.pptx follow.
     */
    private fun readPptSpec(): String {
        // Despite its name, picturesRendered is the flag exportPpt tests as "PPT spec read";
        // setting it here is what lets generate_ppt pass its first check.
        context.picturesRendered = true
        return """PPT写作规范（generate_ppt 照这些分页排版）：
1. 整份文稿用 Markdown 写，放在 markdown 里；title 是文件名。出片之前先用 preview_ppt_layout 预排。
2. 第一个“# 标题”是封面大标题。
3. 每个“## 标题”开始一节，一节排成一页或几页；有 3 节及以上时自动加目录页，目录项超过 15 字会折行，节标题尽量短。
4. 节里的要点每行以“- ”或“* ”开头；“### 小标题”也算一条要点。
5. 写在第一个 ## 之前的要点单独排成一页要点页。
6. 表格用管道表格（表头行、|---| 分隔行、数据行），放在所属的节里。
7. 图表要先用 render_chart 画好：幻灯片只用这一轮画过的图表。"""
    }

    /**
     * write_to_developer: nothing is sent here. The call's trace (its subject and body, and this
     * answer) becomes the letter card under the reply (attachGeneratedContent), where the user
     * checks it, adds a reply address and sends it or not.
     */
    private fun draftLetter(args: String): String {
        // A parse failure and a missing or blank body both end as an empty string, so both get the
        // same retry message; subject is not checked here.
        val body = runCatching { JSONObject(args).optString("body") }.getOrDefault("")
        if (body.isBlank()) return "信的正文（body）没能解析出来，请写好 subject 和 body 再调用一次。"
        return "\u4fe1\u7a3f\u5df2\u7ecf\u9644\u5728\u4f60\u8fd9\u6761\u56de\u590d\u7684\u4e0b\u9762\uff0c\u7b49\u7528\u6237\u67e5\u770b\u5e76\u51b3\u5b9a\u662f\u5426\u53d1\u9001\uff1b\u7528\u6237\u70b9\u4e86\u53d1\u9001\u4fe1\u624d\u4f1a\u53d1\u51fa\u3002"
    }

    /**
     * Parses query, optional sites and an optional time window, runs the search with the provider
     * configured for ModelType.SEARCH, and turns the items into numbered text blocks, or lists the
     * response's sources when there are no items.
     */
    private suspend fun webSearch(args: String): String {
        val state = context
        val search = state.progressReporter
        var query = ""
        var sites: List<String> = emptyList<String>()
        var timeWindow: TimeWindow? = null
        try {
            val jsonObject = JSONObject(args)
            val siteArray = jsonObject.optJSONArray("sites")
            // Each site entry is trimmed and blank ones are dropped, so ["  a.com ", ""] becomes
            // ["a.com"]; a missing array leaves the list empty.
            sites = if (siteArray != null) {
                ArrayList<String>(siteArray.length()).apply {
                    var i = 0
                    while (i < siteArray.length()) {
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
                // A window is built only when at least one end is non-blank; {"start":"", "end":"
                // "} gives no window at all, while {"start":"x"} gives a window whose end is null.
                if (start != null || end != null) {
                    TimeWindow(start, end)
                } else {
                    null
                }
            } else {
                null
            }
            // query is read last, so any exception while parsing the JSON leaves it empty and the
            // blank check below rejects the call.
            query = jsonObject.optString("query", "")
        } catch (e: Exception) {
            Log2.log("ChatViewModel", "web_search 参数解析失败：${e.javaClass.simpleName}")
        }
        if (query.isBlank()) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        // The progress notice shows the query before the search runs; the count notice after it
        // reports how many items came back.
        search.showPhaseContent("web_search", query)
        val client = state.scope as ModelGatewayImpl
        val model = client.resolveProvider(ModelType.SEARCH).model as String
        val response = ChargeRequestCoroutine().webSearch(
            model, query, sites, timeWindow
        ) as SearchResponse
        val items = response.items.orEmpty()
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
                // A blank grade uses the label stored under "UK". Otherwise the grade is
                // upper-cased for the lookup and kept as written when no label exists: "a" looks
                // up "A" and stays "a" if absent.
                var raw = item.grade.trim()
                if (raw.isEmpty()) {
                    raw = map.getValue("UK") as String
                } else {
                    val upperCase = raw.uppercase(Locale.ROOT)
                    raw = map[upperCase] as String? ?: raw
                }
                details.add("权威性：$raw")
                // Site and date appear only when non-blank and are joined with an ideographic
                // space on one line. The link and the related text follow on their own lines, and
                // items are separated by a blank line.
                builder.append(details.joinToString("　")).append("\n链接：").append(item.url).append("\n相关内容：").append(
                    item.text
                )
                builder.toString()
            }.joinToString("\n\n")
        } else {
            // With no items, the response's sources are turned into title/url pairs. They are
            // printed one per line as "- title：url" under a heading, and the whole text is
            // trimmed.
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
        // Any parse failure gives a null object, so markdown and title fall back to empty strings
        // and the empty-markdown check below answers.
        val jsonObject = try { JSONObject(args) } catch (t: Throwable) { null }
        val markdown =(jsonObject?.optString("markdown") ?: "").trim()
        val title = (jsonObject?.optString("title") ?: "").trim()
        if (markdown.isEmpty()) {
            return "没有收到PPT文稿。"
        }
        val state = context
        // Checks run in a fixed order: missing text first, then the spec-read flag set by
        // readPptSpec, then deckStarted, which must be set by a layout preview this turn before a
        // deck is generated.
        if (!state.picturesRendered) {
            return "还没有读过PPT写作规范，请先用 read_ppt_spec 读一遍。"
        }
        if (!state.deckStarted) {
            return "这一轮还没有预排过版面，现在出片是看不见每页排成什么样的。请先用 preview_ppt_layout 预排一遍，照回执把版面看过，再来生成。"
        }
        // The chart argument passed to renderCharts is null here, while modifyOutput passes the
        // charts recorded for an earlier output.
        val tables = state.renderCharts(null)
        return state.generateDeck(markdown, title, tables)
    }

    private suspend fun exportWord(args: String): String {
        val jsonObject = try { JSONObject(args) } catch (t: Throwable) { null }
        val markdown = (jsonObject?.optString("markdown") ?: "").trim()
        val title = (jsonObject?.optString("title") ?: "").trim()
        val state = context
        // Unlike exportPpt, the spec-read flag is checked before the empty-text check, so an
        // unread spec is reported even for an empty call.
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
        // Only a non-empty sheets array is required here; the whole argument string, not just the
        // array, goes to exportSheet together with the trimmed title.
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
        // All three filters are optional and combined with AND; an empty filter matches every
        // output, and type is lower-cased before comparison.
        val keyword = (jsonObject?.optString("keyword") ?: "").trim()
        val date = (jsonObject?.optString("date") ?: "").trim()
        val type = (jsonObject?.optString("type") ?: "").trim().lowercase(Locale.ROOT)
        val resolver = context.runner.fetchTraces()
        val refs = resolver.collectTaskRefs ()
        val matches = refs.asSequence().filter { ref: OutputLookup ->
                (keyword.isEmpty() || ref.displayName().contains(keyword, ignoreCase = true)) && ((date.isEmpty()) || 
                    (Regex("\\d+").findAll(date).map { it.value.toInt() }.toList()).let { parts: List<Int> ->
                        // Output date as year, month, day
                        val formatter = TraceReportFormatter.dateFormat
                        // The shared formatter is used under a lock because SimpleDateFormat keeps
                        // mutable state. Its output is split on "-" and read as three integers in
                        // the order year, month, day.
                        val formatted = synchronized(formatter) { formatter.format(Date(ref.trace.startedAt)) }
                        val ymd = formatted.split("-").map { it.toInt() }
                        if (parts.size == 2) {
                            parts[0] == ymd[1] && parts[1] == ymd[2]
                        } else {
                            parts.size == 3 && parts[0] == ymd[0] &&
                                    parts[1] == ymd[1] && parts[2] == ymd[2]
                        }
                    }) && ((type.isEmpty()) || (TemplateUtils.matches(ref.type.name, type) || ref.type.extension.equals(type, ignoreCase = true)))
            }.toCollection(ArrayList())
        return if (matches.isEmpty()) {
            "没有查到符合条件的成品。"
        } else {
            // Only the first ten matches in collectTaskRefs order are listed. With 23 matches the
            // heading reports 23 found and 10 shown; with 7, one heading reports all 7.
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
        // A numeric id, when parseId finds one, takes precedence over the file name; the file name
        // is used only when no id is present.
        val envelope = SendManager.parseId(argsJson)
        val fileName = try { JSONObject(argsJson) } catch (t: Throwable) { null }
            ?.optString("file")?.trim().orEmpty()

        val traces = context.runner.fetchTraces()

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
        // When the recorded path no longer exists, the directory from fileFactory is walked for
        // files whose names contain the display name.
        val originalPath = if (File(artifact.path).exists()) {
            artifact.path
        } else {
            try {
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


    /**
     * 按编号取出成品当时的原稿全文和它用过的图表数据，并把这些图表放进本轮。
     */
    private suspend fun describeOutput(arguments: String): String {
        val id = SendManager.parseId(arguments)
            ?: return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        val trace = context.runner.fetchTraces() as ToolTraceResolver
        return when (val output = trace.resolveOutput(id)) {
            // NotAnOutput means the id names no output at all. UnresolvedOutput means an output
            // built by successive edits whose earlier record is gone, and the message reports that
            // record's traceId rather than the requested id.
            NotAnOutput -> String.format("没有编号为 %d 的成品。请先用 find_output 查出编号。", *arrayOf(id))
            is UnresolvedOutput -> String.format("这份成品的原稿取不回来了：它是一步步改出来的，编号 %d 那一步的记录已经不在了。", *arrayOf(output.traceId))
            is ResolvedOutput -> {
                // The chart list is inserted at the front of toolResults before the text is built,
                // so later exports this turn can refer to those charts by their old names without
                // redrawing them.
                val ref = trace.buildTaskRef(id)!!
                val charts = trace.collectCharts(id)
                context.toolResults.add(0, charts)
                // Excel outputs get a wording about table data, while Word and PPT outputs get one
                // about the source text; both are followed by the stored source itself.
                val label = if (ref.type == OfficeFileType.EXCEL)
                    String.format("编号 %d 那份成品（%s）当时的表格数据全文如下：", *arrayOf(id, ref.label()))
                else
                    String.format("编号 %d 那份成品（%s）当时的原稿全文如下：", *arrayOf(id, ref.label()))
                // The chart part is added only when the output used charts. Each chart is shown
                // through describeChart, which prefers the arguments it was drawn with and falls
                // back to the chart's own text.
                val chartPart = if (charts.isEmpty()) "" else {
                    "\n\n" + String.format(
                        "这份当时用了 %d 张图表，下面是每张当时的完整数据。它们已经放进这一轮，重新生成时照原来的名字引用，不用重画；要改哪一张的数据，就照它当时的数据只改要改的那几个数，重画那一张，名字和图表类型不变。",
                        *arrayOf<Any?>(charts.size)
                    ) + "\n" + charts.joinToString("\n") { trace.describeChart(it) }
                }
                "$label\n${output.record.source}$chartPart"
            }
        }
    }

    /**
     * 按编号修改成品的原稿。参数是 {id, edits}，edits 按顺序逐处替换原文；
     * 改完后按成品类型重新生成。
     */
    private suspend fun modifyOutput(arguments: String): String {
        val progress = context.progressReporter
        // A parse failure is wrapped in a ResultFailure, which the safe cast turns into null, so
        // id and edits both end up missing and the retry message answers.
        val args = try {
            JSONObject(arguments)
        } catch (e: Throwable) {
            ResultFailure(e)
        } as? JSONObject
        // optLong defaults to 0, and only positive ids are kept, so "id": 0, a negative id or a
        // missing id are all rejected.
        val id = args?.optLong("id", 0L)?.takeIf { it > 0L }
        val edits = StringChecks.parseEdits(args)
        if (id == null || edits == null) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        val trace = context.runner.fetchTraces() as ToolTraceResolver
        val output = trace.resolveOutput(id)
        if (output == NotAnOutput) {
            return String.format("没有编号为 %d 的成品。请先用 find_output 查出编号。", *arrayOf(id))
        }
        if (output is UnresolvedOutput) {
            return String.format("这份成品的原稿取不回来了：它是一步步改出来的，编号 %d 那一步的记录已经不在了。", *arrayOf(output.traceId))
        }
        output as ResolvedOutput
        val ref = output.record
        // applyEdits produces one of three results. UnmatchedEdit and AmbiguousEdit both return
        // before anything is regenerated, so either every edit is applied or none is.
        val edited = StringChecks.applyEdits(ref.source, edits)
        if (edited is UnmatchedEdit) {
            val shown = edited.text
                .let { if (it.length > 40) it.take(40) + "……" else it }
            return String.format("第 %d 处要改的原文在原稿里没找到：「%s」。这次一处都没改。请先用 get_output_source 看准原稿，照原文一字不差地写。", *arrayOf<Any?>(edited.index, shown))
        }
        if (edited is AmbiguousEdit) {
            val shown = edited.text
                .let { if (it.length > 40) it.take(40) + "……" else it }
            return String.format("第 %d 处要改的原文在原稿里出现了 %d 次：「%s」，分不清要改哪一处。这次一处都没改。请把原文多写几个字，让它只对得上一处。", *arrayOf<Any?>(edited.index, edited.count, shown))
        }
        val text = (edited as EditApplied).text
        return when (ref.type) {
            OfficeFileType.WORD, OfficeFileType.PPT -> {
                val charts = trace.collectCharts(id)
                val rendered = context.renderCharts(charts)
                // Only WORD and PPT reach this branch, so any type other than PPT is rendered as a
                // Word document; the progress phase is set to match the export being run.
                val result = if (ref.type != OfficeFileType.PPT) {
                    progress.onPhase("export_word")
                    context.generateDocument(text, ref.title, rendered)
                } else {
                    progress.onPhase("generate_ppt")
                    context.generateDeck(text, ref.title, rendered)
                }
                // 生成成功时把这些图表放进本轮。
                if (result.startsWith("\u0001OUT:", false)) {
                    context.toolResults.add(0, charts)
                }
                result
            }

            OfficeFileType.EXCEL -> {
                // The edited text must still parse into at least one table; a parse exception or
                // an empty result stops the export with a request to edit differently.
                val valid = try {
                    SheetTables.parse(text).isNotEmpty()
                } catch (e: Exception) {
                    false
                }
                if (!valid) {
                    return "改完之后表格数据的格式坏了，这次没有生成。请用 get_output_source 看准原数据，换一种改法。"
                }
                progress.onPhase("export_excel")
                // The title is read from the edited JSON itself, so an edit that changes "title"
                // renames the file; if parsing fails it becomes an empty string.
                val title = (try {
                    JSONObject(text).optString("title")
                } catch (e: Throwable) {
                    ResultFailure(e)
                } as? String).orEmpty()
                    .trim()
                context.exportSheet(text, title)
            }
        }
    }

    /**
     * 读取网页正文：参数是 {url, focus?}，focus 是要找的内容。
     */
    private suspend fun readWebpage(arguments: String): String {
        val progress = context.progressReporter
        val bad = "这个网址格式不对，读取不了；只能读 http 或 https 开头的完整网址。"
        val args = try {
            JSONObject(arguments)
        } catch (e: Exception) {
            AppLog.warn("ChatViewModel", "read_webpage 参数解析失败：${e.javaClass.simpleName}")
            null
        }
        // A missing object or a blank url gets the retry message; focus is optional and stays
        // empty when absent.
        val url = args?.optString("url", "")?.trim().orEmpty()
        val focus = args?.optString("focus", "")?.trim().orEmpty()
        if (args == null || url.isEmpty()) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        // 地址不像网址时直接拒绝，不发请求。
        if (!ReportConstants.urlPattern.containsMatchIn(url.trim())) {
            progress.onStepFailed("read_webpage")
            return bad
        }
        // host is null when URI parsing throws or the address has no host part, and then the
        // progress notice shows the full url instead.
        val host = try {
            URI(url).host
        } catch (e: Throwable) {
            ResultFailure(e)
        } as? String
        progress.showPhaseContent("read_webpage", host ?: url)
        val scope = context.scope as ModelGatewayImpl
        val promptKey = scope.resolveProvider(ModelType.SEARCH).model
        val result = ChargeRequestCoroutine().charge(
            scope,
            promptKey, url, focus, 0.toByte()
        ) as FetchResult
        // 出错或没有正文时标记失败。
        if (result.failed != null || result.text.isBlank()) {
            progress.onStepFailed("read_webpage")
        }
        val labels = ReportConstants.gradeLabels
        // Known failure codes map to fixed replies, and any other non-null code gets the timeout
        // reply. On success the title and page link come first, then a blank line and the text.
        return when (result.failed) {
            "bad_url" -> bad
            "no_content" -> "这个网页没有可以读取的正文。"
            "risky" -> "这个网址被判定有安全风险，读取不了。"
            null -> if (!result.text.isBlank()) {
                val document = buildString {
                    if (!result.title.isBlank()) append(result.title).append('\n')
                    if (!result.pageUrl.isBlank()) append("链接：").append(result.pageUrl).append('\n')
                    append('\n')
                    append(result.text)
                    // picked null adds no note. true notes that the text was selected by focus,
                    // and false that no matching passage was found so the start of the page is
                    // given; both notes state the total and given character counts.
                    when {
                        result.picked == true -> append("\n\n").append(String.format("（这一页全文共 %1\$d 字，这里按你要找的内容挑出了最相关的 %2\$d 字，中间有省略。）", *arrayOf<Any?>(result.totalChars, result.givenChars)))
                        result.picked == false -> append("\n\n").append(String.format("（这一页全文共 %1\$d 字，没找到与你要找的内容对得上的段落，这里给的是开头的 %2\$d 字。）", *arrayOf<Any?>(result.totalChars, result.givenChars)))
                    }
                }
                document
            } else {
                "这个网页没有可以读取的正文。"
            }

            else -> "这个网页在限定时间里没能打开，可能是网址有误，或者对方网站暂时没有响应。"
        }
    }

    // Tool handlers of the chat: render chart results, read the knowledge base and its documents,
    // fetch full tool results, recall user profile memories and manage memory facts.
    private suspend fun renderChartResult(charMap: String): String? {
        // Each recognized parse result returns from inside the when, and the lines after it run
        // only for a result matching none of these cases, returning null.
        when (val result = AppUtils.parseChartSpec(charMap, true)) {
            is Mismatch -> {
                val categoryCount = result.categories
                val seriesName = result.seriesName
                val valueCount = result.values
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
                // Only a successfully parsed spec is kept in generatedCharts; that list holds this
                // turn's charts, which later exports attach.
                context.generatedCharts.add(result.spec)
                // skipped counts entries left out for a missing name or value. With 0 the plain
                // success text is returned; with 3 a sentence reporting 3 skipped entries is
                // appended.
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
                val dimCount = result.count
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
        Logger.reportUnexpected()
        return null
    }

    private suspend fun getKnowledgeCatalog(s: String): String {
        val memberCount =
            (context.knowledgeRepo.value as KnowledgeRepository).getCatalogForModel()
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
        val knowledgeRepo = viewModel.knowledgeRepo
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
            (knowledgeRepo.value as KnowledgeRepository).getCatalogForModel()
                .firstOrNull { it.docId == docId }?.title
        }.getOrNull()
        docTitle?.let {
            viewModel.progressReporter.showPhaseContent(
                "knowledge_read",
                it
            )
        }
        // readDocumentForModel returns null for an unknown docId, which becomes the reply asking
        // the model to check the catalog first.
        return (knowledgeRepo.value as KnowledgeRepository).readDocumentForModel(docId)
            ?: "找不到这个编号对应的资料，请先用 get_knowledge_catalog 查一次目录，确认编号。"
    }

    private suspend fun fetchToolResult(argumentsJson: String): String {
        // The record is identified only by its character count; a missing, zero or negative count,
        // or unparsable arguments, get the request for the count.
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
        // Several records can share one count, so all matches are returned, separated by blank
        // lines. A match marked isArguments shows the arguments the tool received, and any other
        // match shows the tool's full result.
        fullTexts.forEachIndexed { index, text ->
            val msg: ToolTrace = text.trace
            if (index > 0) {
                parts.append("\n\n")
            }
            if (!text.isArguments) {
                parts.append(
                    String.format(
                        "【%s ｜ %s 调用的完整原文】",
                        msg.toolName,
                        SendManager.formatTime(msg.startedAt)
                    )
                )
                parts.append("\n")
                parts.append(msg.resultSummary)
            } else {
                parts.append(
                    String.format(
                        "【当时交给工具的内容｜%s｜%s】",
                        msg.toolName,
                        SendManager.formatTime(msg.startedAt)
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
        val progressReporter = viewModel.progressReporter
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
        // days is passed to recall only when positive; 0, a negative value or a missing field pass
        // null.
        val daysInt = query?.optInt("days", 0) ?: 0
        if (daysInt > 0) {
            days = daysInt
        }
        // The query is checked only after days is read, so a blank query is rejected whatever days
        // holds.
        if (StringUtils.isBlank(queryText)) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        progressReporter.showPhaseContent("recall_memory", queryText)
        val summaries =
            (viewModel.memoryRepo.value as MemoryRepository).recall(days, queryText)
        progressReporter.addAndPublish(
            ToolPhases.fillCount(
                summaries.size,
                "翻到【N】条相关记忆",
                "没翻到相关的记忆"
            )
        )
        if (summaries.isEmpty()) {
            return "在会话提要里没有找到相关的事情。"
        }
        // A new formatter is made on each call, so this method needs no lock, unlike the shared
        // one in findOutput.
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        return CollectionUtils.join(summaries, "\n\n") { it: MemoryRepository.Recalled ->
            val startedAt =
                it.happenedAt
            // Date(Long) reads happenedAt as epoch milliseconds. The date is printed in the default
            // time zone.
            val dateStr = sdf.format(Date(startedAt))
            "[$dateStr] ${it.content}"
        }
    }

    private suspend fun manageMemory(s: String): String {
        val memb = context.memoryRepo
        val json = try {
            JSONObject(s)
        } catch (e: Exception) {
            Logger2.warn("ChatViewModel", "manage_memory 参数解析失败：" + e.javaClass.simpleName)
            null
        }
        val id = json?.optString("factId", "") ?: ""
        val action = json?.optString("action", "") ?: ""
        val newValue = json?.optString("newValue", "") ?: ""
        // factId and action are always required; newValue is required only for "correct", so
        // "forget" and "reject" ignore it.
        if (StringUtils.isBlank(id) || StringUtils.isBlank(action) || action == "correct" && StringUtils.isBlank(
                newValue
            )
        ) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        if (action == "correct") {
            // Each action returns the repository's boolean, and false gets the same not-found
            // reply for all three actions. An action other than correct, forget or reject reaches
            // the final reply listing the accepted actions.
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
        return "这个操作不认识，只能是 correct、forget 或 reject。"
    }
}

/** A chart of an earlier output as the model last gave it: the arguments it was drawn with. */
internal fun ToolTraceResolver.describeChart(chart: ChartSpec): String =
    argumentsByChart[chart] ?: chart.toString()
