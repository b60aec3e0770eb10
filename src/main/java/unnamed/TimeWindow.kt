package unnamed

/** The time window of a web search: start and end as the relay takes them, either one optional. */
data class TimeWindow(val start: String?, val end: String?)
