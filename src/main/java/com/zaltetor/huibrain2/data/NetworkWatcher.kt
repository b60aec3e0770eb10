package com.zaltetor.huibrain2.data

/**
 * Watches connectivity while a [PdfPageScheduler] is recognizing pages; the
 * scheduler cancels it once recognition ends.
 */
internal class NetworkWatcher(
    private val pipeline: FeedPipeline,
) {
    /**
     * Runs until watchNetwork returns or PdfPageScheduler cancels it.
     */
    suspend operator fun invoke() {
        pipeline.watchNetwork()
    }
}
