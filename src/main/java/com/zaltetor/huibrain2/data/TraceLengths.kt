package com.zaltetor.huibrain2.data

/** Per-trace sizes: a trace id, its length and its arguments' length in characters. */
data class TraceLengths(val id: Long, val chars: Int, val argChars: Int)
