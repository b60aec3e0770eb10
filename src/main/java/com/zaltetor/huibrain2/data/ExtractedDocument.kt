package com.zaltetor.huibrain2.data

/** The text read from a staged document; [error] says why there is none. */
data class ExtractedDocument(val text: String, val error: String?)
