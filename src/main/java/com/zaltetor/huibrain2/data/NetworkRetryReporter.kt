package com.zaltetor.huibrain2.data

/**
 * Reports a "network unstable, retrying" progress line; from the third retry
 * on it throws [FeedPipeline.NoNetworkException] if the network is offline.
 */
internal class NetworkRetryReporter(
    private val done: () -> Int,
    private val total: Int,
    private val progress: FeedPipeline.ProgressSink,
    private val pipeline: FeedPipeline,
) {
    /**
     * done() is read on every call, so each retry line shows the current count of recognized pages
     * out of total.
     */
    suspend operator fun invoke(retry: Int, message: String) {
        progress.report(
            FeedTexts.statusLine(
                "\u7f51\u7edc\u4e0d\u4f73\uff0c\u6b63\u5728\u91cd\u8bd5\u2026\u2026\u5df2\u8bc6\u522b{N}\u9875\uff0c\u5171{M}\u9875",
                done(),
                total
            )
        )
        // Retries below 3 only report; from the third on, an offline network ends the run instead
        // of retrying again.
        if (retry >= 3 && pipeline.network.isOffline()) {
            throw FeedPipeline.NoNetworkException()
        }
    }
}
