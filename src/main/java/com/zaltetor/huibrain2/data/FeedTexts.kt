/*
 * Holds the Chinese message templates for feeding files into the knowledge base, and the functions
 * that fill them in. Placeholders in braces are filled with plain String.replace, so a placeholder
 * that is never replaced stays in the text as written. buildSummary builds the final result
 * message. composition and joinWithHe describe what a batch contained. missingNote and
 * stagingSkippedNote list numbered gaps, and statusLine and withQueue build progress lines. The
 * object has no mutable state, so calls do not depend on each other's order.
 */
package com.zaltetor.huibrain2.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.formatPageList

/**
 * 文件投喂相关的文案字典（构建结果摘要 / 组成描述 / 重试暂停提示 / 排队后缀等提示话术）。
 *
 * 命名约定：
 *  - 序号以「第N页」「第N份」呈现，多项以「、」拼接，最后一项前用「和」。
 *  - 排队后缀按剩余批数说「（还有N批资料排队中）」。
 */
object FeedTexts {

    // ---------- 通知渠道 ----------
    const val NOTIFY_CHANNEL_NAME: String = "投喂进程"

    // ---------- 投喂结果 ----------
    const val FEED_DONE: String = "资料已经收好了，一共 {total} 段。目录正在整理，稍后就能查到。"
    /**
     * Used only by buildSummary, which fills {files} and {total}.
     */
    const val FEED_DONE_MULTI: String = "{files} 份资料已经收好了，一共 {total} 段。目录正在整理，稍后就能查到。"
    const val FEED_DONE_WITH_GAPS: String = "资料已经收好了，一共 {total} 段，其中 {failed} 段因为网络原因没能建好语义索引。这几段按关键词还是搜得到的，只是暂时没法按语义找到。"
    /**
     * Appended straight after FEED_DONE_MULTI with no separator, so it reads as the next sentence
     * of the same paragraph.
     */
    const val FEED_GAPS_SUFFIX: String = "其中 {failed} 段因为网络原因没能建好语义索引，这几段按关键词还是搜得到的。"
    const val FEED_DUPLICATED: String = "这段内容之前已经存过了，没有重复存。"
    const val FEED_FAILED: String = "对不起！这份资料没能存进知识库，请稍后再试一次。"
    const val FEED_FILES_DUPLICATED: String = "这几份之前已经存过了，没有重复存：{names}。"
    const val FEED_FILES_FAILED: String = "这几份没能存进去：{names}。可以检查一下文件格式，或者换一份再试。"

    // ---------- 图片/PDF 识别 ----------
    // 视觉识别用的指令：要求把图中的全部信息（含流程图等结构）无损呈现并保留位置关系。
    const val VISION_INSTRUCTION: String = "必须完整识别图片内容，对图上所有信息进行完整无损地呈现与描述，并保持所呈现或描述内容在图片中的结构和位置关系，尤其是图形和表格等内容。如果图片中包含流程图、结构图和示意图等图形，或公式及方程等，必须对这些结构化内容进行精准描述及客观呈现，如果是流程图，按步骤顺序列出每个节点和走向关系；如果是结构图，列出各部件名称及相互关系；如果是示意图，必须详细阐述图形所表达的机制或原理；如果是公式或方程，必须进行分析与讲解。如果图片中有模糊不清、残缺不全的地方，或者图表过于复杂、无法完整识别，要在识别结果的最开头单独写一行“〔识别提示：……〕”，用一句话说明是什么情况。"

    // 识别的并发数
    const val VISION_CONCURRENCY: Int = 8

    // 单次投喂的页数上限
    const val FEED_PAGE_LIMIT: Int = 100

    // 识别进度：「正在识别第{N}页，共{M}页」
    const val FEED_PAGE_PROGRESS: String = "正在识别第{N}页，共{M}页"
    // 缺页告示：{time} 为投喂时间，{pages} 为缺页列表
    const val MISSING_PAGES_USER: String = "这份资料在您{time}投喂时以下页码没有识别成功：{pages}。请及时将所缺内容进行整理并前往聊天界面直接向小慧反映，她会给您妥善处理。"

    // ---------- 批次对话消息 ----------
    const val BATCH_ONE_OK: String = "本批资料已识别完毕并成功落库。"
    /**
     * The Chinese placeholders in the batch templates ({缺页}, {组成}, {失败}, {成功}) are not filled
     * anywhere in this object, so whoever uses these templates must replace them.
     */
    const val BATCH_ONE_FAIL: String = "对不起！您此次投喂未能成功，请稍后再试。"
    const val BATCH_ONE_GAP: String = "本批资料已识别完毕并成功落库，但存在缺页情况，其中{缺页}缺失。请及时将所缺内容进行整理并前往聊天界面直接向小慧反映，她会给您妥善处理。"
    const val BATCH_MANY_OK: String = "本批资料已识别完毕并成功落库，其中包含{组成}。"
    const val BATCH_MANY_GAP: String = "本批资料已识别完毕并成功落库，其中包含{组成}。请及时将所缺内容进行整理并前往聊天界面直接向小慧反映，她会给您妥善处理。"
    const val BATCH_MANY_FAIL: String = "本批资料已识别完毕并成功落库，其中包含{组成}，其中{失败}未能投喂成功。请及时将所缺内容进行整理并前往聊天界面直接向小慧反映，她会给您妥善处理。"
    const val LEGACY_BATCH_PARTIAL: String = "本批资料识别完毕，其中{成功}已成功落库；{失败}未能识别成功，请您及时去知识库确认。"

    // ---------- 排队 / 重试 / 暂停 ----------
    const val FEED_BUSY_TEXT: String = "对不起！后台已有进程中的任务，请等任务结束了再接着投喂。"
    const val FEED_TOO_MANY_PAGES: String = "对不起，您选择的文档页数已超过单次可投喂数量的最高限额。"
    /**
     * {N} and {M} are filled through statusLine, the same way as FEED_PAGE_PROGRESS.
     */
    const val FEED_RETRYING: String = "网络不佳，正在重试……已识别{N}页，共{M}页"
    const val FEED_SUSPENDED: String = "网络已断，投喂进程已暂停，已识别{N}页，共{M}页"
    const val FEED_INTERRUPTED: String = "对不起！这次投喂没能跑完，麻烦您重新投喂。"
    /**
     * {Q} is filled only by withQueue.
     */
    const val FEED_QUEUE_SUFFIX: String = "（还有{Q}批资料排队中）"

    // ---------- 未能读取的文档 ----------
    const val FEED_STAGING_SKIPPED_FILE: String = "对不起！这次投喂还有 {n} 份文档没能读取进来：分别是{names}，麻烦您把这几份重新投喂一遍，多谢！"
    /**
     * Chosen by stagingSkippedNote when isPage is true; the file variant is used otherwise.
     */
    const val FEED_STAGING_SKIPPED_IMAGE: String = "对不起！这次投喂还有 {n} 页文档没能读取进来：分别是{names}，麻烦您把这几页重新投喂一遍，多谢！"
    const val FEED_UNNAMED_FILE: String = "所选文件"

    // ---------- 进度行 ----------
    const val FEED_FLOW_WORKING: String = "知识上传中……"
    const val FEED_TEXT_LABEL: String = "一段文本"

    // ---------- 构建结果摘要 ----------
    fun buildSummary(
        newFiles: Int,
        totalSegments: Int,
        failedSegments: Int,
        missingFileNames: List<String>,
        dupFileNames: List<String>
    ): String {
        // Up to three paragraphs (new files, duplicates, failures), in that order, separated by a
        // blank line.
        val sb = StringBuilder()
        // If newFiles is 0, the failedSegments count is dropped along with the completion
        // paragraph.
        if (newFiles > 0) {
            sb.append(
                FEED_DONE_MULTI
                    .replace("{files}", newFiles.toString())
                    .replace("{total}", totalSegments.toString())
            )
            if (failedSegments > 0) {
                sb.append(FEED_GAPS_SUFFIX.replace("{failed}", failedSegments.toString()))
            }
        }
        if (dupFileNames.isNotEmpty()) {
            // Adds the separator only when an earlier paragraph exists, so the result never starts
            // with blank lines.
            if (sb.isNotEmpty()) sb.append("\n\n")
            sb.append(FEED_FILES_DUPLICATED.replace("{names}", dupFileNames.joinToString("、")))
        }
        if (missingFileNames.isNotEmpty()) {
            if (sb.isNotEmpty()) sb.append("\n\n")
            sb.append(FEED_FILES_FAILED.replace("{names}", missingFileNames.joinToString("、")))
        }
        val result = sb.toString()
        // With newFiles = 0 and both name lists empty, nothing was appended, so the generic
        // failure text is returned instead of an empty string.
        return if (result.isBlank()) FEED_FAILED else result
    }

    // ---------- 知识组成（对话消息用） ----------

    /**
     * 组成描述，只列数量大于 0 的组分，组分用「、」分隔、最后连词用「和」。
     * missing 按与 computed 相同的键给出缺失序号。
     */
    fun composition(
        computed: Map<String, Int>,
        missing: Map<String, List<Int>> = emptyMap()
    ): String = joinWithHe(computed.filter { it.value > 0 }.map { (k, count) ->
        val mp = missing[k] ?: emptyList()
        // Image gaps are counted in 张 and all other kinds in 页. Example: computed {PDF=2, IMAGE=0}
        // gives "2份PDF内容"; the zero-count IMAGE entry is filtered out even if it has missing
        // pages.
        val part = if (mp.isEmpty()) "" else "（其中${formatPageList(if (k == "IMAGE") "张" else "页", mp)}缺失）"
        "${count}份${kindLabel(k)}内容$part"
    })

    // 列表描述用「、」分隔，最后一项前用「和」连接（两项即「X和Y」）；单项原样返回。
    fun joinWithHe(segments: List<String>): String = when (segments.size) {
        // Example: ["A","B","C"] gives "A、B和C", and ["A","B"] gives "A和B".
        0 -> ""
        1 -> segments[0]
        else -> segments.dropLast(1).joinToString("、") + "和" + segments.last()
    }

    /**
     * Any key other than IMAGE or PDF, including an unknown one, is labeled as text.
     */
    fun kindLabel(kind: String): String = when (kind) {
        "IMAGE" -> "图片"
        "PDF" -> "PDF"
        else -> "文本"
    }

    // ---------- 缺页备注 ----------

    /** 缺页备注。{time} → 投喂时间（yyyy年M月d日H时m分），{pages} → 缺页列表，unit 为计量单位（「页」/「张」）。 */
    fun missingNote(missing: List<Int>, createTimeMs: Long, unit: String = "页"): String {
        // A new formatter is built on every call and uses the JVM default time zone, with a
        // 24-hour hour and no zero padding.
        val time = SimpleDateFormat("yyyy年M月d日H时m分", Locale.CHINA).format(Date(createTimeMs))
        val pages = formatPageList(unit, missing)
        return MISSING_PAGES_USER.replace("{time}", time).replace("{pages}", pages)
    }

    // ---------- 未能读取项提示 ----------
    // isPage 为真时按「第N页」列出并用页文案，否则按「第N份」列出并用文档文案；空列表返回空串。
    fun stagingSkippedNote(skippedNames: List<Int>, isPage: Boolean): String {
        // Returns an empty string for an empty list, so callers can skip the note.
        if (skippedNames.isEmpty()) return ""
        val unit = if (isPage) "页" else "份"
        // The values are numbers even though the parameter is called skippedNames. Example:
        // [3,5,9] with isPage gives "第3页、第5页和第9页", and {n} becomes 3.
        val names = if (skippedNames.size == 1) "第${skippedNames[0]}$unit"
        else skippedNames.dropLast(1).joinToString("、") { "第$it$unit" } + "和第${skippedNames.last()}$unit"
        return (if (isPage) FEED_STAGING_SKIPPED_IMAGE else FEED_STAGING_SKIPPED_FILE)
            .replace("{n}", skippedNames.size.toString()).replace("{names}", names)
    }

    // ---------- 状态行格式化 ----------
    fun statusLine(template: String, page: Int, pages: Int): String =
        template.replace("{N}", page.toString()).replace("{M}", pages.toString())

    /**
     * Example: queued = 2 appends "（还有2批资料排队中）"; zero or a negative value returns base unchanged.
     */
    fun withQueue(base: String, queued: Int): String =
        if (queued <= 0) base else base + FEED_QUEUE_SUFFIX.replace("{Q}", queued.toString())
}
