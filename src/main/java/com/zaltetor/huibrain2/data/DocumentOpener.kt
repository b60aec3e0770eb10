package com.zaltetor.huibrain2.data

import java.io.File

/**
 * Opens every file through the pipeline's source, keeping the files' order.
 */
internal class DocumentOpener(
    private val pipeline: FeedPipeline,
    private val files: List<File>,
) {
    /**
     * Files open one after another; a null document keeps its slot so indices still match files.
     */
    suspend operator fun invoke(): List<ExtractedDocument?> = ArrayList<ExtractedDocument?>(files.size).also { out ->
        for (file in files) out.add(pipeline.source.openDocument(pipeline.refOf(file)))
    }
}
