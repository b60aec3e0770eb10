/*
 * Runs a hybrid search over stored chat events. Three chat channels each return up to
 * CHANNEL_CANDIDATE_LIMIT candidates: cosine similarity against stored event vectors, full-text
 * index ids, and a keyword scan of legacy records. Their rank lists are fused with Reciprocal Rank
 * Fusion, and the fused hits are then passed to searchToolArgs, which scans tool-call arguments
 * and drops traces already shown as chat hits. A failing channel adds a readable message to
 * problems and yields an empty list while the other channels still run; only cancellation is
 * rethrown.
 */
package com.zaltetor.huibrain2.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ChatEngine
import com.zaltetor.huibrain2.data.VectorCodec.INSTANCE as VectorCodec
import unnamed.CommonUtils
import unnamed.FtsIndex
import unnamed.ModelGatewayImpl

/**
 * 聊天记录的“混合检索”仓库：
 *   语义通道（向量余弦）+ 全文通道（全文索引 MATCH）+ 老记录关键字兜底，
 * 各取前 CHANNEL_CANDIDATE_LIMIT 个候选，再用 Reciprocal Rank Fusion（k=60）融合成单一排序。
 *
 * 容错约定：任一通道失败都把能对调用方说人话的原因写进 `Outcome.problems`，其它通道照常出结果——
 * 不把故障冒充成“没找到”，除取消外也不向外抛出。
 */
class ChatSearchRepository(
    private val db: AppDatabase,
    private val gateway: ChatEngine,
    /** 全文索引检索辅助（matchDocIds）。 */
    private val fts: FtsIndex,
) {
    /**
     * Fetched once at construction and shared by every chat channel in search.
     */
    private val eventDao = db.chatEventDao()

    // ── 故障原因：逐条给模型看的人话 ──
    /** 语义通道失败。 */
    private val PROBLEM_VECTOR_FAILED = "按意思检索这一路没能跑通，本次只用了字面匹配，可能漏掉说法不同但意思相近的内容。"
    /** 全文通道失败。 */
    private val PROBLEM_FTS_FAILED = "字面匹配这一路没能跑通，本次只用了按意思检索，可能漏掉需要精确对字的内容。"
    /** 工具内容通道失败。 */
    private val PROBLEM_TOOL_FAILED = "当时交给工具的内容这一路没能跑通，本次结果里可能缺了以前调用工具时交给工具的内容。"
    /** 老记录兜底通道失败。 */
    private val PROBLEM_LEGACY_FAILED = "还没建好索引的那部分老记录这次没能查到，如果找的是很早以前的事，稍后再试一次。"
    /** 还有记录没补上 fts_text 时的提示，{n} 换成条数。 */
    private val PROBLEM_PARTIAL_VECTOR = "有 {n} 条较早的记录还在后台补建索引，暂时只能按原话里的词匹配到——如果这次没找到，换个更接近原话的说法再查一次。"

    /** 单条召回 + 融合得分。 */
    data class Hit(
        val event: ChatEvent,
        /** RRF 融合总分（越大越相关）。 */
        val score: Double,
    )

    /**
     * 检索结果 + 两条聊天通道是否跑通 + 给模型看的提示。
     *
     * 两个布尔标志任何一个为 false，hits 都可能缺东西；调用方据此把“没找到”和“没法可靠地搜”区分开。
     */
    data class Outcome(
        val hits: List<Hit>,
        val vectorChannelOk: Boolean,
        val ftsChannelOk: Boolean,
        /** 人话形式的提示清单（通道故障、索引还没补全等）。 */
        val problems: List<String>,
        /**
         * 工具内容命中：交给工具的内容里提过检索词中的词，或问句里的类型词对应工具的最近调用。
         * 上限 TOOL_HITS_MAX 条，命中词数多、时间新的在前。
         */
        val toolHits: List<ToolTrace> = emptyList(),
    )

    /**
     * 工具内容通道：按检索词 LIKE 扫交给工具的内容（排除 TOOL_SEARCH_EXCLUDED 里的工具和
     * roundIndex < 1 的记录）；问句里出现 TOOL_TYPE_WORDS 的类型词时，再补上对应工具最近的几次调用。
     * 已经作为聊天命中带出过的同轮同工具内容会去掉。
     */
    private suspend fun searchToolArgs(query: String, chatHits: List<Hit>): List<ToolTrace> {
        val dao = db.toolTraceDao()
        // 按 id 去重后带上命中累计，排序靠「命中词数 desc, 时间 desc」。
        val merged = LinkedHashMap<Long, Pair<ToolTrace, Int>>()
        /**
         * Each term adds at most 1 to a trace's count. For example, "季度报表" yields the terms 季度, 度报
         * and 报表, so a trace whose arguments contain two of them scores 2.
         */
        for (term in toolTerms(query)) {
            // 排除检索/读取类工具和 roundIndex < 1 的记录。
            val hits = dao.searchArgs(escapeLike(term), limit = TOOL_TERM_LIMIT)
                .filter { it.toolName !in TOOL_SEARCH_EXCLUDED && it.roundIndex >= 1 }
            for (h in hits) {
                val prev = merged[h.id]
                // Reassigning an existing key keeps its first insertion slot. The final order
                // comes from the sort below anyway.
                merged[h.id] = h to ((prev?.second ?: 0) + 1)
            }
        }
        // 问句里出现类型词时，补上该工具最近的调用（命中数记 0，不覆盖已有的）。
        val low = query.lowercase()
        for ((tool, words) in TOOL_TYPE_WORDS) {
            // The query is lowercased but the comparison is case-sensitive, so only lowercase type
            // words can match. "PPT" in a query does match "ppt".
            if (words.isEmpty() || words.none { low.contains(it, ignoreCase = false) }) continue
            dao.getRecentByTool(tool, TOOL_TYPE_RECENT)
                .filter { it.id !in merged && it.roundIndex >= 1 }
                .forEach { merged[it.id] = it to 0 }
        }
        // 聊天命中里 role=tool_trace 的记录已经带出了对应工具调用的内容，这里不再重复列出。
        val chatToolHits = chatHits.filter { it.event.role == "tool_trace" }
            .map { hit -> hit.event.turnId to hit.event.content }
        /**
         * A trace is dropped only when a tool_trace chat hit from the same turn has content
         * starting with this marker, then the tool name, then "：交给工具的内容：".
         */
        val fusedRefMarker = "（本轮调用了"
        return merged.values
            .filterNot { (t, _) ->
                chatToolHits.any { (turnId, content) ->
                    turnId == t.turnId &&
                        content.startsWith("$fusedRefMarker${t.toolName}：交给工具的内容：", ignoreCase = false)
                }
            }
            .sortedWith(compareByDescending<Pair<ToolTrace, Int>> { it.second }
                .thenByDescending { it.first.startedAt })
            .take(TOOL_HITS_MAX)
            .map { it.first }
    }

    /** 从检索词里抽候选词：英数字 token 和中文二元组，最多 TOOL_TERM_MAX 个。 */
    private fun toolTerms(query: String): List<String> {
        // Insertion order is kept, so ASCII tokens come before Chinese bigrams, and
        // take(TOOL_TERM_MAX) cuts bigrams first.
        val out = LinkedHashSet<String>()
        // 英数字 token（文件名、id 前缀等）。
        Regex("[A-Za-z0-9]{2,}").findAll(query).forEach { out.add(it.value) }
        // 中文连续串按 2 字滑窗切二元组，不要求用户输完整词组。
        Regex("[\\u4e00-\\u9fff]+").findAll(query).forEach { m ->
            val run = m.value
            if (run.length >= 2) {
                var i = 0
                // A run of length n yields n-1 bigrams. "季度报表" gives i = 0, 1 and 2, which is
                // three terms. A single character gives none.
                while (i + 2 <= run.length) {
                    out.add(run.substring(i, i + 2))
                    i++
                }
            }
        }
        return out.take(TOOL_TERM_MAX)
    }

    /**
     * topK caps only the fused chat hits. Tool hits are capped separately by TOOL_HITS_MAX.
     */
    suspend fun search(query: String, topK: Int = 10): Outcome = withContext(Dispatchers.IO) {
        val problems = ArrayList<String>()

        // ─── 通道1：语义（向量余弦）───
        var vectorOk = false
        val vectorHits: List<ChatEvent> = try {
            // 嵌入成功才算语义通道可用。
            val qVec = (gateway as ModelGatewayImpl).embed(query)
            // Set as soon as embedding succeeds. If the event scan or decoding throws afterwards,
            // the catch resets it to false.
            vectorOk = true
            eventDao.getVectorEvents()
                .mapNotNull { ev ->
                    val bytes = ev.vectorBlob ?: return@mapNotNull null
                    val v = VectorCodec.decode(bytes) ?: return@mapNotNull null
                    val sim = VectorCodec.cosineSimilarity(qVec, v)
                    // Events with no blob, an undecodable vector or negative similarity never
                    // become candidates.
                    if (sim < 0f) null else ev to sim
                }
                .sortedByDescending { it.second }
                .take(CHANNEL_CANDIDATE_LIMIT)
                .map { it.first }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // CancellationException is itself an Exception, so it must be rethrown here before the
            // generic handler swallows it.
            throw e
        } catch (e: Exception) {
            // 向量通道挂了：记原因，其余通道照常。
            problems += PROBLEM_VECTOR_FAILED
            CommonUtils.warn(TAG, "聊天语义通道失败：${e.javaClass.simpleName}")
            vectorOk = false
            emptyList()
        }

        // ─── 通道2：全文（全文索引 MATCH）───
        var ftsOk = false
        val ftsHits: List<ChatEvent> = try {
            val ids = queryFtsIds(query, CHANNEL_CANDIDATE_LIMIT)
            // An empty id list still counts as a working channel. "Nothing matched" is kept
            // distinct from failure.
            ftsOk = true
            if (ids.isNotEmpty()) {
                val byId = eventDao.getByIds(ids).associateBy { it.id }
                // 保留 matchDocIds 给出的顺序（名次进 RRF 要用）。
                ids.mapNotNull { byId[it] }
            } else {
                emptyList()
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            // 全文通道挂了：记原因，其余通道照常。
            problems += PROBLEM_FTS_FAILED
            CommonUtils.warn(TAG, "聊天全文通道失败：${e.javaClass.simpleName}")
            ftsOk = false
            emptyList()
        }

        // ─── 通道3：老记录兜底（未建索引的老事件，只能靠关键字字面命中）───
        val legacyHits: List<ChatEvent> = try {
            // This channel has no status flag in Outcome. Its failure shows up only through
            // problems.
            eventDao.searchLegacyByKeyword(query.trim(), CHANNEL_CANDIDATE_LIMIT)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            problems += PROBLEM_LEGACY_FAILED
            CommonUtils.warn(TAG, "老记录兜底通道失败：${e.javaClass.simpleName}")
            emptyList()
        }

        // ─── 索引覆盖：还有多少记录没补上 fts_text，语义通道可用时提示一句 ───
        try {
            val missing = eventDao.countMissingFtsText()
            // The backfill hint is added only when the vector channel worked.
            if (missing > 0 && vectorOk) {
                problems += PROBLEM_PARTIAL_VECTOR.replace("{n}", missing.toString())
            }
        } catch (_: Exception) {
            // 数量读不到不算故障——只是少一句提示。
        }

        // ─── RRF 融合（k=60）（向量 + 全文匹配 + 老记录兜底）───
        val score = LinkedHashMap<Long, Double>()
        val byId = LinkedHashMap<Long, ChatEvent>()
        vectorHits.forEachIndexed { rank, ev ->
            score[ev.id] = (score[ev.id] ?: 0.0) + 1.0 / (RRF_K + rank + 1.0)
            // When an event appears in several channels, the copy from the last channel that
            // returned it is kept.
            byId[ev.id] = ev
        }
        ftsHits.forEachIndexed { rank, ev ->
            score[ev.id] = (score[ev.id] ?: 0.0) + 1.0 / (RRF_K + rank + 1.0)
            byId[ev.id] = ev
        }
        // 老记录通道权重减半。
        legacyHits.forEachIndexed { rank, ev ->
            score[ev.id] = (score[ev.id] ?: 0.0) + 0.5 / (RRF_K + rank + 1.0)
            byId[ev.id] = ev
        }

        // The sort is stable, so equal scores keep insertion order: vector candidates first, then
        // full-text, then legacy.
        val hits = score.entries
            .sortedByDescending { it.value }
            .take(topK)
            .mapNotNull { (id, s) -> byId[id]?.let { Hit(it, s) } }

        // 两条聊天通道都失败时记一条日志。
        if (!vectorOk && !ftsOk) {
            CommonUtils.error(TAG, "两条聊天检索通道全部失败")
        }

        // 工具内容通道（与聊天命中分开排，见 searchToolArgs）
        val toolHits = try {
            // Receives the final fused hits so it can drop tool traces those hits already show.
            searchToolArgs(query, hits)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            CommonUtils.warn(TAG, "工具内容通道失败：${e.javaClass.simpleName}")
            problems += PROBLEM_TOOL_FAILED
            emptyList()
        }

        return@withContext Outcome(
            hits = hits,
            vectorChannelOk = vectorOk,
            ftsChannelOk = ftsOk,
            problems = problems,
            toolHits = toolHits,
        )
    }

    /** LIKE 查询里把 \、%、_ 转义成字面字符。 */
    private fun escapeLike(s: String): String =
        s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")

    companion object {
        private const val TAG = "ChatSearch"

        /** 类型词 → 工具名：问句里出现这些词时补上该工具最近的调用。 */
        val TOOL_TYPE_WORDS: Map<String, List<String>> = mapOf(
            "generate_ppt" to listOf("ppt", "幻灯片", "演示文稿", "演示稿"),
            "render_chart" to listOf("图表", "柱状", "折线", "饼图", "条形", "环形"),
            "export_word" to listOf("word", "文档"),
            "export_excel" to listOf("excel", "表格", "电子表"),
            "generate_image" to listOf("图片", "画的图", "画图", "插图", "配图"),
        )

        // The per-term limit applies in the DAO before the exclusion and roundIndex filters, so
        // fewer than 20 rows can survive.
        const val TOOL_TERM_LIMIT = 20
        /** 工具内容通道不扫的工具。 */
        val TOOL_SEARCH_EXCLUDED: Set<String> = setOf(
            "search_chat_history", "recall_user_profile", "fetch_tool_result",
            "search_knowledge", "get_knowledge_catalog", "read_knowledge_document",
            "find_output", "send_output", "get_output_source",
            "list_project_files", "read_project_file", "list_projects",
        )
        // Caps the number of distinct terms, which also caps DAO queries per search at 10.
        const val TOOL_TERM_MAX = 10
        // Caps the size of Outcome.toolHits after sorting.
        const val TOOL_HITS_MAX = 5
        /** 类型词命中的工具取最近几次调用。 */
        const val TOOL_TYPE_RECENT = 5

        /** 每条聊天检索通道的候选上限。 */
        const val CHANNEL_CANDIDATE_LIMIT = 30

        /** RRF 融合常数（Reciprocal Rank Fusion）。 */
        const val RRF_K = 60.0
    }

    /**
     * 全文索引取候选 id（保持 matchDocIds 返回的顺序）；查询词规范化后为空白就不查。
     */
    private fun queryFtsIds(query: String, limit: Int): List<Long> {
        // When normalization leaves a blank query, the index is not called, and search treats the
        // channel as working with no results.
        val ftsQuery = CommonUtils.toFtsQuery(query)
        if (ftsQuery.isBlank()) return emptyList()
        // Queries the chat_events_fts table and returns ids in the order the index ranks them.
        return fts.matchDocIds("chat_events_fts", ftsQuery, limit)
    }
}
