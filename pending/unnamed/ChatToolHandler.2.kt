package unnamed

import java.net.URI
import org.json.JSONObject

class ChatToolHandler(val mode: Byte, val context: ChatViewModel3) : RequestHandler {

    /**
     * 按编号取出成品当时的原稿全文和它用过的图表数据，并把这些图表放进本轮。
     */
    private suspend fun describeOutput(arguments: String): String {
        val id = ChatViewModel3.parseId(arguments)
            ?: return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        val trace = context.runner.fetchTraces() as Trace1
        return when (val output = trace.resolveOutput(id)) {
            MissingOutput -> String.format("没有编号为 %d 的成品。请先用 find_output 查出编号。", *arrayOf(id))
            is OutputStepRecord -> String.format("这份成品的原稿取不回来了：它是一步步改出来的，编号 %d 那一步的记录已经不在了。", *arrayOf(output.stepId))
            is OutputFound -> {
                val ref = trace.buildTaskRef(id)!!
                val charts = trace.collectCharts(id)
                // Inserting at index 0 adds this output's charts to the current round. Only a
                // found output does this; the two failure branches return text and add nothing.
                context.toolResults.add(0, charts)
                val label = if (ref.type == Template30.EXCEL)
                    String.format("编号 %d 那份成品（%s）当时的表格数据全文如下：", *arrayOf(id, ref.label()))
                else
                    String.format("编号 %d 那份成品（%s）当时的原稿全文如下：", *arrayOf(id, ref.label()))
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
        val args = try {
            JSONObject(arguments)
        } catch (e: Throwable) {
            Failure2(e)
        } as? JSONObject
        // A missing id falls back to 0. Both 0 and a negative id are rejected as unparsable, like
        // a bad JSON string.
        val id = args?.optLong("id", 0L)?.takeIf { it > 0L }
        val edits = DialogUtils.parseEdits(args)
        if (id == null || edits == null) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        val trace = context.runner.fetchTraces() as Trace1
        val output = trace.resolveOutput(id)
        if (output == MissingOutput) {
            return String.format("没有编号为 %d 的成品。请先用 find_output 查出编号。", *arrayOf(id))
        }
        if (output is OutputStepRecord) {
            return String.format("这份成品的原稿取不回来了：它是一步步改出来的，编号 %d 那一步的记录已经不在了。", *arrayOf(output.stepId))
        }
        output as OutputFound
        val ref = output.record
        val edited = DialogUtils.applyEdits(ref.source, edits)
        // An unmatched or ambiguous edit returns before any generation, so no edit is applied. The
        // reply names the edit's index so the caller can rewrite that one.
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
        val text = (edited as OutputText).text
        return when (ref.type) {
            Template30.WORD, Template30.PPT -> {
                val charts = trace.collectCharts(id)
                val rendered = context.renderCharts(charts)
                // This branch only sees WORD and PPT, so anything that is not PPT goes to the Word
                // export.
                val result = if (ref.type != Template30.PPT) {
                    progress.begin("export_word")
                    context.generateDocument(text, ref.title, rendered)
                } else {
                    progress.begin("generate_ppt")
                    context.generateDeck(text, ref.title, rendered)
                }
                // 生成成功时把这些图表放进本轮。
                if (result.startsWith("\u0001OUT:", false)) {
                    context.toolResults.add(0, charts)
                }
                result
            }

            Template30.EXCEL -> {
                // A parse exception and an empty table list both count as broken data, and no
                // export starts.
                val valid = try {
                    DialogUtils.parseTables(text).isNotEmpty()
                } catch (e: Exception) {
                    false
                }
                if (!valid) {
                    return "改完之后表格数据的格式坏了，这次没有生成。请用 get_output_source 看准原数据，换一种改法。"
                }
                progress.begin("export_excel")
                // If the edited text is not a JSON object, or has no title, the title becomes an
                // empty string.
                val title = (try {
                    JSONObject(text).optString("title")
                } catch (e: Throwable) {
                    Failure2(e)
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
        val url = args?.optString("url", "")?.trim().orEmpty()
        val focus = args?.optString("focus", "")?.trim().orEmpty()
        if (args == null || url.isEmpty()) {
            return "这次调用的参数没能解析出来，没有执行。请重新给出参数。"
        }
        // 地址不像网址时直接拒绝，不发请求。
        if (!ReportConstants.urlPattern.containsMatchIn(url.trim())) {
            progress.markFailed("read_webpage")
            return bad
        }
        val host = try {
            URI(url).host
        } catch (e: Throwable) {
            Failure2(e)
        } as? String
        // When URI parsing throws or yields no host, the progress detail shows the raw URL.
        progress.beginWithDetail("read_webpage", host ?: url)
        val scope = context.scope as ModelGatewayImpl
        val promptKey = scope.resolveProvider(ModelType.SEARCH).second as String
        val result = HttpRetrier.requestWithRetry(
            null,
            ChargeRequestCoroutine(scope, promptKey, url, focus, null, 0.toByte())
        ) as FetchResult
        // 出错或没有正文时标记失败。
        if (result.error != null || result.text.isBlank()) {
            progress.markFailed("read_webpage")
        }
        val labels = ReportConstants.gradeLabels
        return when (result.error) {
            "bad_url" -> bad
            "no_content" -> "这个网页没有可以读取的正文。"
            "risky" -> "这个网址被判定有安全风险，读取不了。"
            null -> if (!result.text.isBlank()) {
                val document = buildString {
                    if (!result.title.isBlank()) append(result.title).append('\n')
                    if (!result.link.isBlank()) append("链接：").append(result.link).append('\n')
                    append('\n')
                    append(result.text)
                    when {
                        // When focusMatched is null, no length note is appended.
                        result.focusMatched == true -> append("\n\n").append(String.format("（这一页全文共 %1\$d 字，这里按你要找的内容挑出了最相关的 %2\$d 字，中间有省略。）", *arrayOf<Any?>(result.totalChars, result.shownChars)))
                        result.focusMatched == false -> append("\n\n").append(String.format("（这一页全文共 %1\$d 字，没找到与你要找的内容对得上的段落，这里给的是开头的 %2\$d 字。）", *arrayOf<Any?>(result.totalChars, result.shownChars)))
                    }
                }
                document
            } else {
                "这个网页没有可以读取的正文。"
            }

            else -> "这个网页在限定时间里没能打开，可能是网址有误，或者对方网站暂时没有响应。"
        }
    }
}
