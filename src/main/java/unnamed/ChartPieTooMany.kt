package unnamed

/** A pie comparison of more pies ([pieCount]) than fit side by side. */
data class ChartPieTooMany(@JvmField val pieCount: Int) : ChartParseResult
