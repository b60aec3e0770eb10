/*
 * Ingests text into a local knowledge store and serves it back. saveKnowledge splits content into
 * blank-line-separated chunks and skips the save if an existing document has exactly the same
 * chunks. Otherwise it embeds the chunks concurrently through the model client, then writes one
 * document row with placeholder catalog fields and one chunk row per piece. Once those rows are
 * written it asks the model for a catalog entry up to CATALOG_INLINE_RETRY times; if none parses,
 * it calls the injected scheduler. QuotaError, SessionExpiredException, ConfigurationException and
 * cancellation during embedding abort the save before any row is written, while other embedding
 * failures only leave a chunk without a vector.
 */
package com.zaltetor.huibrain2.data

import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ChatRequest
import com.zaltetor.huibrain2.data.VectorCodec.INSTANCE as VectorCodec
import unnamed.ChatRole
import unnamed.ConfigurationException
import unnamed.ChatTarget
import unnamed.Log2
import unnamed.ModelClient
import unnamed.QuotaError
import unnamed.SessionExpiredException

/**
 * 本地知识库的入库与查询通道。
 *
 * 负责三件事：把资料按自然段切块；把每块交给模型生成向量，和原文一起写入数据库；
 * 在资料入库时生成目录条目，供模型以后判断有没有值得查的材料。
 */
class KnowledgeRepository(
    private val db: AppDatabase,
    private val gateway: ModelClient,
    /** 当场编目未成时触发一次后台目录编制调度 */
    private val scheduleCatalog: () -> Unit,
) {
    internal val documentDao = db.knowledgeDocumentDao()

    internal val chunkDao = db.knowledgeChunkDao()

    internal suspend fun applyCatalog(docId: String, draft: CatalogDraft) {
        // Overwrites the placeholder catalog fields that saveKnowledge wrote. Tags are stored as a
        // JSON array string, so a list of a and b becomes the text ["a","b"].
        documentDao.markCatalogDone(
            docId = docId,
            title = draft.title,
            tagsJson = JSONArray(draft.tags).toString(),
            type = draft.type,
            summary = draft.summary,
            nowMs = System.currentTimeMillis(),
        )
        Log2.info(TAG, "编目成功（docId=$docId）")
    }

    /**
     * 为单块文本生成向量，一般性失败时返回 null。
     */
    internal suspend fun embedOrNull(text: String): FloatArray? {
        // Catch order matters: cancellation and the three specific error types are rethrown before
        // the generic Exception clause, so only other failures become null. Inside saveKnowledge,
        // a rethrown error cancels the sibling embedding jobs before the database is touched.
        return try {
            gateway.embed(text)
        } catch (e: CancellationException) {
            throw e
        } catch (e: QuotaError) {
            Log2.error(TAG, "账号级错误，向量生成中止：${e.message}")
            throw e
        } catch (e: SessionExpiredException) {
            throw e
        } catch (e: ConfigurationException) {
            Log2.error(TAG, "永久性错误，向量生成中止：${e.message}")
            throw e
        } catch (e: Exception) {
            Log2.warn(TAG, "生成向量失败，这一块暂时只能靠全文检索命中：${e.javaClass.simpleName}")
            null
        }
    }

    private suspend fun findDuplicateDocument(chunks: List<String>): String? {
        // chunks.first() needs a non-empty list, which saveKnowledge guarantees by returning early
        // on empty input. A candidate that shares the first chunk counts as a duplicate only if
        // its active chunks match in number and in content, position by position, in the order the
        // DAO returns them.
        for (docId in chunkDao.findDocumentsByFirstChunk(chunks.first())) {
            val existing = chunkDao.getActiveChunkContentsByDocument(docId)
            if (existing.size == chunks.size && chunks.indices.all { existing[it] == chunks[it] }) {
                return docId
            }
        }
        return null
    }

    /**
     * 单次目录编制请求，返回解析出的目录草稿；解析失败时为 null。
     */
    internal suspend fun generateCatalogEntry(content: String): CatalogDraft? {
        // Runs as a background chat with the catalog role and passes the raw reply text to
        // parseCatalogDraft. A malformed reply therefore yields null, while errors thrown by
        // runChat reach the caller.
        val request = ChatRequest(
            target = ChatTarget.BACKGROUND,
            options = ChatRole.CATALOG,
            systemPrompt = CATALOG_SYSTEM_PROMPT,
            text = content,
            toolExecutor = ::catalogEntryToolCall,
        )
        val result = gateway.runChat(request, null)
        return parseCatalogDraft(result.text)
    }

    private fun parseCatalogDraft(text: String): CatalogDraft? {
        return try {
            // 剥掉模型偶尔带上的 markdown 代码块围栏
            val cleaned = text.trim()
                .removePrefix("```json")
                .removePrefix("```")
                .removeSuffix("```")
                .trim()
            // Any exception from here on, such as text that is not valid JSON, is logged and
            // turned into null.
            val obj = JSONObject(cleaned)
            val tagsArray = obj.optJSONArray("tags")
            // Blank tag entries are dropped, so an array of "x", "" and " " keeps only x.
            val tags = if (tagsArray != null) {
                (0 until tagsArray.length()).map { tagsArray.optString(it, "") }.filter { it.isNotBlank() }
            } else {
                emptyList()
            }
            // A missing or blank title rejects the whole draft. A blank type falls back to
            // DEFAULT_CATALOG_TYPE instead, and a missing summary becomes an empty string.
            val title = obj.optString("title").takeIf { it.isNotBlank() } ?: return null
            CatalogDraft(
                title = title,
                tags = tags,
                type = obj.optString("type").takeIf { it.isNotBlank() } ?: DEFAULT_CATALOG_TYPE,
                summary = obj.optString("summary"),
            )
        } catch (e: Exception) {
            Log2.warn(TAG, "编目返回解析失败：${e.javaClass.simpleName}")
            null
        }
    }

    /**
     * 入库一份资料。返回 (documentId, 总块数, 失败块数)。
     */
    suspend fun saveKnowledge(
        content: String,
        type: String = "document_feed",
        sourceChatEventIds: String? = null,
        sensitivity: String = "normal",
        turnId: String? = null,
        fallbackTitle: String? = null,
        missingPages: List<Int> = emptyList(),
    ): SaveResult = withContext(Dispatchers.IO) {
        // The id is generated up front, so even the empty-content result carries one, although
        // nothing is stored under it in that case.
        val documentId = UUID.randomUUID().toString()
        val chunks = splitIntoChunks(content)
        if (chunks.isEmpty()) {
            Log2.warn(TAG, "投喂内容为空，未产生任何分块")
            return@withContext SaveResult(documentId, 0, 0)
        }
        // On a duplicate, the existing id is returned with zero counts and duplicated=true; no
        // rows are written and no catalog call is made.
        val duplicateDocId = findDuplicateDocument(chunks)
        if (duplicateDocId != null) {
            Log2.info(TAG, "内容已存在，跳过入库（已有 docId=$duplicateDocId）")
            return@withContext SaveResult(duplicateDocId, 0, 0, duplicated = true)
        }
        val start = System.currentTimeMillis()
        // Every chunk gets its own async, but at most EMBED_CONCURRENCY embed calls run at once.
        // awaitAll returns results in chunk order, so vectors[index] belongs to chunks[index].
        val limiter = Semaphore(EMBED_CONCURRENCY)
        val vectors = coroutineScope {
            chunks.mapIndexed { index, chunk ->
                async {
                    limiter.withPermit {
                        embedOrNull(chunk)
                    }
                }
            }.awaitAll()
        }
        // Collects the chunks whose embedding failed: for example, 10 chunks with two null vectors
        // give failedCount 2.
        val failedIndices = vectors.withIndex().filter { it.value == null }.map { it.index }
        val failedCount = failedIndices.size
        Log2.info(TAG, "投喂：${chunks.size}块并发生成向量，耗时${System.currentTimeMillis() - start}ms，失败${failedCount}块")
        // A blank fallbackTitle counts as absent and falls back to PENDING_TITLE_FALLBACK.
        val documentName = fallbackTitle?.takeIf { it.isNotBlank() } ?: PENDING_TITLE_FALLBACK
        // 缺页页码去重排序后存成 JSON 数组；没有缺页则为 null
        val degradeAmNoval = if (missingPages.isEmpty()) null else JSONArray(missingPages.toSortedSet()).toString()
        // 先把事实存进去，再说别的
        documentDao.insert(
            KnowledgeDocument(
                docId = documentId,
                title = documentName,
                tags = "[]",
                type = PENDING_TYPE,
                summary = PENDING_SUMMARY,
                sensitivity = sensitivity,
                catalogPending = true,
                turnId = turnId,
                missingPages = degradeAmNoval,
            )
        )
        chunks.forEachIndexed { index, chunkText ->
            val embedding = vectors[index]
            // A chunk whose embedding failed is still stored, with a null vectorBlob. Such rows
            // are exactly the ones counted in failedCount.
            val embeddingBlob = embedding?.let { VectorCodec.encode(it) }
            chunkDao.insert(
                KnowledgeChunk(
                    sourceDocumentId = documentId,
                    chunkIndex = index,
                    content = chunkText,
                    vectorBlob = embeddingBlob,
                    type = type,
                    status = "active",
                    sourceChatEventIds = sourceChatEventIds,
                    ftsText = Log2.segment(chunkText),
                    turnId = turnId,
                )
            )
        }
        // 目录编制：失败不触及已入库事实，三次当场不成即交后台续跑
        tryCatalogInline(documentId, content)
        SaveResult(documentId, chunks.size, failedCount)
    }

    /**
     * 段落优先切块，超长段落再硬切，块之间不重叠。
     */
    private fun splitIntoChunks(content: String): List<String> {
        // Paragraphs are separated by a line break, optional whitespace and another line break, so
        // a line holding only spaces also splits paragraphs.
        val paragraphs = content.split(Regex("\n\\s*\n"))
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        // Blank content yields no chunks, which makes saveKnowledge return its zero-count result.
        if (paragraphs.isEmpty()) {
            return if (content.isBlank()) emptyList() else listOf(content.trim())
        }
        val result = mutableListOf<String>()
        val buffer = StringBuilder()

        fun flush() {
            if (buffer.isNotEmpty()) {
                result += buffer.toString()
                buffer.setLength(0)
            }
        }

        for (paragraph in paragraphs) {
            // The buffer is flushed first so chunk order follows paragraph order. For example, a
            // 2000-character paragraph becomes pieces covering 0–800, 800–1600 and 1600–2000.
            if (paragraph.length > CHUNK_MAX_LENGTH) {
                // 单段超长：先把缓冲刷出去，再按 CHUNK_MAX_LENGTH 硬切，末块可短于上限
                flush()
                var start = 0
                while (start < paragraph.length) {
                    val end = (start + CHUNK_MAX_LENGTH).coerceAtMost(paragraph.length)
                    result += paragraph.substring(start, end)
                    if (end >= paragraph.length) break
                    val next = end - CHUNK_OVERLAP
                    // With CHUNK_OVERLAP at 0, next equals end and the pieces abut. The start + 1
                    // branch keeps the loop advancing if the overlap ever reached the chunk
                    // length.
                    start = if (next > start) next else start + 1
                }
                continue
            }
            // The separator counts the two characters of the blank-line join. With 500 characters
            // buffered, a 298-character paragraph fits exactly at 800, while a 299-character one
            // forces a flush and starts a new chunk.
            val separator = if (buffer.isEmpty()) 0 else 2
            if (buffer.isNotEmpty() && buffer.length + separator + paragraph.length > CHUNK_MAX_LENGTH) {
                flush()
                buffer.append(paragraph)
            } else {
                if (buffer.isNotEmpty()) buffer.append("\n\n")
                buffer.append(paragraph)
            }
        }
        // Emits whatever paragraphs are still buffered after the last one.
        flush()
        return result
    }

    private suspend fun tryCatalogInline(docId: String, content: String) {
        // A thrown error and a null draft both count as a failed attempt. The method waits 1 s
        // after the first failure and 2 s after the second; the last attempt gets no delay and
        // falls through to the scheduler.
        repeat(CATALOG_INLINE_RETRY) { attempt ->
            val draft = try {
                generateCatalogEntry(content)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log2.warn(TAG, "当场编目第${attempt + 1}次失败：${e.javaClass.simpleName}")
                null
            }
            if (draft != null) {
                // Success returns at once, so scheduleCatalog runs only when every inline attempt
                // has failed.
                applyCatalog(docId, draft)
                return
            }
            if (attempt < CATALOG_INLINE_RETRY - 1) {
                kotlinx.coroutines.delay((attempt + 1) * 1000L)
            }
        }
        Log2.warn(TAG, "当场编目三次未成，落残缺卡，交后台续跑追账（docId=$docId）")
        scheduleCatalog.invoke()
    }

    /** 删除资料：块 + 文档行。 */
    suspend fun deleteDocument(docId: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // Chunks are removed before the document row. The method returns true only when both
            // calls complete; any non-cancellation error is logged and reported as false.
            chunkDao.deleteByDocument(docId)
            documentDao.deleteByDocId(docId)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log2.error(TAG, "删除资料失败：${e.javaClass.simpleName}")
            false
        }
    }

    suspend fun getCatalogForModel() = withContext(Dispatchers.IO) {
        documentDao.getAllForCatalog()
    }

    suspend fun getManagedDocuments(): List<ManagedDocument> = withContext(Dispatchers.IO) {
        // Chunk statistics are matched by docId. A document with no chunk rows reports zero chunks
        // and zero missing vectors.
        val statsByDocId = chunkDao.countAllByDocument().associateBy { it.docId }
        documentDao.getAllForManagement().map { doc ->
            val stats = statsByDocId[doc.docId]
            ManagedDocument(
                doc = doc,
                chunkCount = stats?.chunkCount ?: 0,
                missingVectorCount = stats?.missingVectorCount ?: 0,
            )
        }
    }

    suspend fun getPendingCatalogDocuments() = withContext(Dispatchers.IO) {
        documentDao.getPendingCatalog()
    }

    suspend fun readDocumentForModel(docId: String): String? = withContext(Dispatchers.IO) {
        readDocumentForModelBlock(this@KnowledgeRepository, docId)
    }

    suspend fun retryCatalog(document: KnowledgeDocument) = withContext(Dispatchers.IO) {
        retryCatalogBlock(document, this@KnowledgeRepository)
    }

    /**
     * The current time is passed along with the flag. Any failure other than cancellation is
     * logged and returned as false.
     */
    suspend fun setPinned(docId: String, pinned: Boolean): Boolean = withContext(Dispatchers.IO) {
        try {
            documentDao.setPinned(docId, pinned, System.currentTimeMillis())
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log2.error(TAG, "设置常驻失败：${e.javaClass.simpleName}")
            false
        }
    }

    /**
     * 入库结果。duplicated=true 表示同内容已存在、跳过入库，返回的是已有 documentId。
     */
    data class SaveResult(
        val documentId: String,
        /** 该文档产生的总块数，含向量化失败的块 */
        val totalChunkCount: Int,
        val failedChunkCount: Int,
        val duplicated: Boolean = false,
    )

    /** 资料管理列表的一行：资料本身、块数与缺向量的块数。 */
    data class ManagedDocument(
        val doc: KnowledgeDocument,
        val chunkCount: Int,
        val missingVectorCount: Int,
    )

    /** 模型编目返回的目录信息。 */
    internal data class CatalogDraft(
        val title: String,
        val tags: List<String>,
        val type: String,
        val summary: String,
    )

    companion object {
        private const val TAG = "KnowledgeRepository"
        /**
         * CATALOG_INLINE_RETRY sets how many catalog attempts saveKnowledge makes before handing
         * over to the scheduler.
         */
        const val CATALOG_INLINE_RETRY = 3
        const val CATALOG_MAX_RETRY = 50
        const val PENDING_TITLE_FALLBACK = "未命名资料"
        const val PENDING_TYPE = "待编目"
        const val PENDING_SUMMARY = "目录编制中，稍后会自动补全"
        const val CATALOG_GIVEN_UP_SUMMARY = "目录多次编制失败，资料本身已保存，可检查网络后重新投喂一次"
        const val DEFAULT_CATALOG_TYPE = "参考资料"
        /**
         * Paragraphs are packed into chunks up to this length, and a longer paragraph is hard-cut
         * into pieces of this size.
         */
        const val CHUNK_MAX_LENGTH = 800
        const val CHUNK_OVERLAP = 0
        // 整篇文档生成向量时的并发上限
        const val EMBED_CONCURRENCY = 8
        const val CATALOG_SYSTEM_PROMPT =
            "你是资料编目员。根据这份资料的内容，生成一份简短的目录信息，帮助以后判断\"这份资料是什么、值不值得去查\"。\n" +
                "输出JSON：{\"title\":\"...\",\"tags\":[\"...\",\"...\"],\"type\":\"...\",\"summary\":\"...\"}\n" +
                "title：简洁的标题，能一眼看出这是什么资料\n" +
                "tags：3-6个主题标签，用于快速判断资料涉及哪些领域/概念\n" +
                "type：粗粒度类型，比如\"开发文档\"\"技术手册\"\"创作素材\"\"参考资料\"\n" +
                "summary：50-150字的摘要，概括这份资料讲了什么、大致涵盖哪些内容\n" +
                "只输出JSON本身，不要markdown代码块标记，不要任何解释文字。"
    }
}
