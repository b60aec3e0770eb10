package com.zaltetor.huibrain2.data

/** Lightweight projection: a trace id and its length in characters. */
data class TraceLength(val id: Long, val chars: Int)
