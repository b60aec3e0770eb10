package com.zaltetor.huibrain2.data

import java.io.File

/**
 * Renders one PDF page's bytes. Returns `null` if the render produced no
 * data for this page; the caller then skips recognition.
 */
internal class PageBytesLoader(
    private val pipeline: FeedPipeline,
    private val file: File,
    private val index: Int,
) {
    /**
     * PageRecognizer calls this on Dispatchers.IO; a null result is returned as is, never thrown.
     */
    suspend operator fun invoke(): ByteArray? =
        pipeline.source.renderPage(pipeline.refOf(file), index)
}
