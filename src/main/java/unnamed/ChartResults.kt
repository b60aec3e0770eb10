package unnamed

/** The chart spec could not be read (bad JSON, unknown type, wrong shape): told to the model as is. */
object ChartParseError : ChartParseResult {
    override fun toString() = "ParseError"
}

/** The chart has more data than one picture holds (over 8 series or 40 items, or 200 points). */
object ChartTooLarge : ChartParseResult {
    override fun toString() = "TooLarge"
}
