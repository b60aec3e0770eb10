/*
 * Loads one page: between controller.load and release it extracts page i on the IO dispatcher and
 * recognizes it, stores the text in pages[i] or sets status.flag, then posts a hint message when
 * one is extracted.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 单页协程体：加锁后抽取并识图，成功写 pages[i]、失败记入 status.flag，最后尝试提取提示并写入聊天。 */
internal suspend fun pageLoadCoroutine(
    i: Int,
    vm: ChatAttachmentHandler,
    forceEnable: Boolean,
    status: PageStatus,
    controller: PageLoader,
    uri: ContentRequest,
    fileName: String,
    pages: Array<String?>
) {
    controller.load()
    val text = try {
        val bytes = withContext(Dispatchers.IO) { runExtractPage(vm, uri, i) }
        bytes?.let { vm.recognizeImage(it, forceEnable) }
    } finally {
        // Release runs even if extraction or recognition throws.
        controller.release()
    }
    if (text != null) pages[i] = text else status.flag = true

    // 有识别提示时补一条独立提示消息
    SlideLayoutChecker.extractRecognitionHint(text)?.let { hint ->
        vm.view.addAndPublish(
            fillTemplate("《【文件名】》第【N】页：【提示】", "【文件名】", fileName)
                .let { s -> fillTemplate(s, "【N】", (i + 1).toString()) }
                .let { s -> fillTemplate(s, "【提示】", hint) }
        )
    }
}
