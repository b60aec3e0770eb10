/*
 * Retries catalog generation for one document from its stored chunks. It gives up once 50 failures
 * are recorded, and deletes the document record when no chunks remain. It returns true after
 * giving up, deleting or applying a catalog, and false only after a failure is recorded. The
 * counter incremented on each failure is what the give-up check reads.
 */
package com.zaltetor.huibrain2.data

import java.util.concurrent.CancellationException
import unnamed.Log2

// 重跑编目：读已落盘的分块，重新生成目录，失败次数达到 50 次后放弃。
internal suspend fun KnowledgeRepository.retryCatalog(doc: KnowledgeDocument): Boolean {
    if (doc.catalogRetryCount >= 50) {
        // 已达上限：只标记放弃并停止追账，资料本身保留。
        documentDao.markCatalogGivenUp(
            docId = doc.docId,
            text = "目录多次编制失败，资料本身已保存，可检查网络后重新投喂一次",
            updatedAt = System.currentTimeMillis()
        )
        Log2.w("KnowledgeRepository", "编目失败已达上限，停止追账（docId=${doc.docId}）")
        return true
    }

    val chunks = chunkDao.getActiveChunksByDocument(doc.docId)
    if (chunks.isEmpty()) {
        // 源头分块都没了，啥都保存不了了，直接删掉，别再留着空记录。
        documentDao.deleteByDocId(doc.docId)
        Log2.w("KnowledgeRepository", "残卡对应的分块已不存在，一并删除（docId=${doc.docId}）")
        return true
    }

    val catalog = try {
        // The full text is rebuilt the same way as in readDocumentForModel before it is cataloged.
        generateCatalogEntry(chunks.joinToString("") { it.content })
    } catch (e: CancellationException) {
        throw e // 结构化并发：协程取消不是失败，吞掉会让外层以为干完了
    } catch (e: Exception) {
        Log2.w("KnowledgeRepository", "追账编目失败：${e.javaClass.simpleName}（docId=${doc.docId}）")
        null
    }
    if (catalog == null) {
        documentDao.incrementCatalogRetry(doc.docId)
        return false
    }
    applyCatalog(doc.docId, catalog)
    return true
}
