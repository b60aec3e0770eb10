/*
 * Wraps several suspend operations in one function object. kind picks the branch, and first and
 * second are cast to whatever that branch needs, so a mismatched pair throws ClassCastException on
 * invoke. The constructor's continuation argument is ignored.
 */
package unnamed

import com.zaltetor.huibrain2.MainActivity
import com.zaltetor.huibrain2.data.KnowledgeDocument
import com.zaltetor.huibrain2.data.MemoryRepository
import com.zaltetor.huibrain2.data.Message
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * 按 [kind] 分发的挂起操作；[first]、[second] 是该操作用到的两个对象。
 */
class PromptRequest(
    private val first: Any?,
    private val second: Any?,
    private val kind: Byte,        // 选择执行哪一个操作
) : suspend () -> Any? {

    /** As MainActivity.launchTask takes it: a suspend block (the continuation slot is unused). */
    constructor(first: Any?, second: Any?, completion: Continuation<*>?, kind: Byte) : this(first, second, kind)

    override suspend fun invoke(): Any? = run()

    /**
     * kind is widened to Int for the match; any value other than 0 to 5, negatives included, runs
     * the image branch, which needs a SendManager whose scope is a ModelClient.
     */
    suspend fun run(): Any? = when (kind.toInt()) {
        // Flips the document's pin state by passing the negation of its current pinned flag.
        0 -> (first as KnowledgeDocumentAdapter
            ).repository.setPinned(
                (second as KnowledgeDocument).docId,   // document
                !(second as KnowledgeDocument).pinned  // pinned 取反
            )
        // The three PDF export branches run on Dispatchers.IO, each passing its own selector to
        // PdfExportCoroutine.
        1 -> withContext(Dispatchers.IO) { PdfExportCoroutine(first as ArrayList<*>,
            second as MainActivity,
            3).run() }
        2 -> withContext(Dispatchers.IO) { PdfExportCoroutine(first as MainActivity,
            second as Message,
            4).run() }
        3 -> withContext(Dispatchers.IO) { PdfExportCoroutine(first as MainActivity,
            second as File,
            5).run() }
        4 -> (first as MemoryRepository                // repository
            ).addByUser(second as String)
        5 -> AiRelayClient.embedText(first as String,
            second as String
        )
        else -> ((first as SendManager).scope as ModelClient).generateImage(second as String,
            (first as SendManager).imagePrompt
        )
    }
}
