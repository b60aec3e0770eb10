/*
 * Searches knowledge chunks through two channels, cosine similarity between a gateway embedding of
 * the query and each stored chunk vector, and a full-text match, then fuses their rankings with
 * reciprocal rank fusion. Each channel contributes at most 30 candidates, optionally limited to
 * one document. A channel that throws adds a user-facing problem message and contributes nothing,
 * so the result rests on the other channel alone. Chunks from pinned documents get one extra
 * first-place RRF share before the best topK are returned.
 */
package com.zaltetor.huibrain2.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ChatModel
import com.zaltetor.huibrain2.data.VectorCodec.INSTANCE as VectorCodec
import unnamed.FtsIndex
import unnamed.Log2
import unnamed.ModelClient
import unnamed.StringUtils

/**
 * 知识库检索 repo：向量路(网关 embed → VectorCodec cosine 自算 → 取 top-N) + FTS 路 → 去重融合。
 *
 * 融合策略：RRF(k=60) — 向量路 + FTS 路各取独立排名，按 1/(k+rank) 累加再融合。
 *   常驻文档的命中块再叠加一份 RRF 首档分数（≈1/61），让常驻资料在「同等相关」时排到非常驻前面。
 *
 * 降级：某条通道失败时不抛异常，只用另一条通道的结果继续，outcome 带上用户可见的降级提示；
 *   通道没命中则正常返回空结果。
 */
class KnowledgeSearchRepository(
    private val db: AppDatabase,
    private val gateway: ModelClient,
    private val fts: FtsIndex,
) {
    private val chunkDao = db.knowledgeChunkDao()
    private val documentDao = db.knowledgeDocumentDao()
    /**
     * These two messages also serve as failure markers: ftsOk is derived by checking whether the
     * FTS message landed in problems.
     */
    private val PROBLEM_VECTOR_CHANNEL_FAILED =
        "语义检索这一路没能跑通，本次只用了字面匹配，可能漏掉意思相近但用词不同的内容。"
    private val PROBLEM_FTS_CHANNEL_FAILED =
        "字面匹配这一路没能跑通，本次只用了语义检索，可能漏掉专有名词、型号这类需要精确对字的内容。"

    data class Hit(
        val chunk: KnowledgeChunk,
        val score: Double,
        val fromVector: Boolean,
        val fromFts: Boolean,
    )

    data class Outcome(
        val hits: List<Hit>,
        /** 向量通道是否正常完成(没抛异常)。没完成≠没命中(真没命中时 ok=true 但 hits 为空) */
        val vectorChannelOk: Boolean,
        val ftsChannelOk: Boolean,
        /** 用户可见的降级提示(哪条通道失败; 没失败就空) */
        val problems: List<String>,
    ) {
        /** 任一通道失败即算降级 */
        val degraded: Boolean get() = !vectorChannelOk || !ftsChannelOk
    }

    suspend fun search(query: String, topK: Int = 8, docId: String? = null): Outcome = withContext(Dispatchers.IO) {
        val problems = mutableListOf<String>()
        // 向量通道: 网关 embed 取查询向量, 与各块 vectorBlob 自算余弦; 失败记降级提示
        val vectorChunks: List<KnowledgeChunk> = try {
            val qVec = gateway.embed(query)
            val candidates = if (docId != null) chunkDao.getActiveVectorChunksByDocument(docId) else chunkDao.getActiveVectorChunks()
            candidates
                .mapNotNull { c ->
                    val blob = c.vectorBlob ?: return@mapNotNull null
                    val v = VectorCodec.decode(blob) ?: return@mapNotNull null
                    val cos = VectorCodec.cosineSimilarity(qVec, v)
                    // Only chunks with a blob that decodes take part; negative similarity drops
                    // the chunk entirely rather than ranking it low.
                    if (cos < 0f) null else c to cos   // 余弦为负则跳过
                }
                .sortedByDescending { it.second }
                .take(CHANNEL_CANDIDATE_LIMIT)
                .map { it.first }
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            problems.add(PROBLEM_VECTOR_CHANNEL_FAILED)
            Log2.w(TAG, "向量通道失败：${e.javaClass.simpleName}")
            emptyList()
        }
        // Only the vector channel can have written to problems at this point, so an empty list
        // means it succeeded.
        val vectorOk = problems.isEmpty()

        // FTS 通道: 规范化查询 + MATCH 取 id 列表，按 id 取回 chunk 实体、保持 FTS 返回顺序
        val ftsChunks: List<KnowledgeChunk> = try {
            var limit = CHANNEL_CANDIDATE_LIMIT
            var fetched = 0
            val ordered = mutableListOf<KnowledgeChunk>()
            while (true) {
                val ids = queryFtsIds(query, limit)
                // Ids up to fetched were already handled by earlier passes, so only the newly
                // revealed tail is loaded and filtered.
                val newIds = if (ids.size > fetched) ids.subList(fetched, ids.size) else emptyList()
                val byId = if (newIds.isEmpty()) emptyMap() else chunkDao.getByIds(newIds).associateBy { it.id }
                // Ids with no row from getByIds are dropped silently, as are chunks of other
                // documents when docId is given.
                ordered.addAll(newIds.mapNotNull { byId[it] }.filter { docId == null || it.sourceDocumentId == docId })
                fetched = ids.size
                // With a document filter, the window widens until enough candidates for that
                // document are found or the matches run out.
                if (docId == null || ordered.size >= CHANNEL_CANDIDATE_LIMIT || ids.size < limit) break
                // The window grows 30, 60, 120 and so on; since fewer ids than the limit ends the
                // loop, widening stops once the matches run out.
                limit *= 2
            }
            ordered.take(CHANNEL_CANDIDATE_LIMIT)
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            problems.add(PROBLEM_FTS_CHANNEL_FAILED)
            Log2.w(TAG, "全文通道失败：${e.javaClass.simpleName}")
            emptyList()
        }
        val ftsOk = !problems.contains(PROBLEM_FTS_CHANNEL_FAILED)

        // A failure here is only logged and never reaches problems, so the Outcome flags stay
        // true.
        val pinnedDocIds = try {
            documentDao.getPinned().map { it.docId }.toSet()
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Exception) {
            // 常驻加权是软因子; 取不到就本次不加权, 不阻断检索
            Log2.w(TAG, "取常驻资料清单失败，本次检索不加常驻权重：${e.javaClass.simpleName}")
            emptySet()
        }

        // RRF(k=60) 融合: score = Σ 1/(60+rank)。两路各取一份独立排名，按 chunkId 累加
        val scores = mutableMapOf<Long, Double>()
        val chunks = mutableMapOf<Long, KnowledgeChunk>()
        val fromVector = mutableSetOf<Long>()
        val fromFts = mutableSetOf<Long>()

        vectorChunks.forEachIndexed { i, c ->
            scores[c.id] = (scores[c.id] ?: 0.0) + 1.0 / (RRF_K + i + 1)
            chunks[c.id] = c
            fromVector.add(c.id)
        }
        ftsChunks.forEachIndexed { i, c ->
            scores[c.id] = (scores[c.id] ?: 0.0) + 1.0 / (RRF_K + i + 1)
            chunks[c.id] = c
            fromFts.add(c.id)
        }
        for (pinnedDocId in pinnedDocIds) {
            // The boost only raises chunks some channel already found; pinning never brings in
            // chunks on its own.
            chunks.values.filter { it.sourceDocumentId == pinnedDocId }.forEach { c ->
                scores[c.id] = (scores[c.id] ?: 0.0) + PINNED_BOOST
            }
        }

        // The maps keep insertion order and the sort is stable, so equal scores keep
        // vector-channel chunks ahead of FTS-only ones.
        val hits = scores.entries
            .sortedByDescending { it.value }
            .take(topK)
            .mapNotNull { (chunkId, score) ->
                val c = chunks[chunkId] ?: return@mapNotNull null
                Hit(c, score, fromVector.contains(chunkId), fromFts.contains(chunkId))
            }
        // With both channels failed the hits list is empty and problems holds both messages.
        if (!vectorOk && !ftsOk) {
            Log2.e(TAG, "两条检索通道全部失败，本次检索没有任何结果")
        }
        Outcome(hits, vectorOk, ftsOk, problems)
    }

    /** FTS5 查询：先规范化查询串，为空则不查；再对 knowledge_chunks_fts 做 MATCH 取排名靠前的候选 id。 */
    private fun queryFtsIds(query: String, limit: Int): List<Long> {
        // A query that normalizes to blank yields no ids without throwing, so the FTS channel
        // still counts as successful.
        val tokens = Log2.normalizeQuery(query)
        if (StringUtils.isBlank(tokens)) return emptyList()
        return fts.matchDocIds("knowledge_chunks_fts", tokens, limit)
    }

    companion object {
        const val RRF_K = 60.0
        const val CHANNEL_CANDIDATE_LIMIT = 30
        private const val TAG = "KnowledgeSearch"
        /** RRF 分数尺度的常驻加分:与 RRF(k=60) 首档同分(1/61),不是绝对加成 */
        val PINNED_BOOST = 1.0 / (RRF_K + 1.0)
    }
}
