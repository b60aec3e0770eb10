/*
 * Starts one async load for each page index from 0 until pageCount, all sharing the same loader,
 * status and pages array, and waits for every one; a failing load cancels the rest.
 */
package unnamed

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** 各页并发加载识图，等待全部完成。 */
internal suspend fun pageBatchCoroutine(
    pageCount: Int,
    controller: PageLoader,
    status: PageStatus,
    pages: Array<String?>,
    vm: ChatAttachmentHandler,
    forceEnable: Boolean,
    uri: ContentRequest,
    fileName: String
) {
    coroutineScope {
        (0 until pageCount).map { pageNum ->
            async { pageLoadCoroutine(pageNum, vm, forceEnable, status, controller, uri, fileName, pages) }
        }.awaitAll()
    }
}
