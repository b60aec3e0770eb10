package unnamed

/** A chart mark of an output's source and the candidate chart it resolves to (null: none). */
data class ChartUse(val name: String, val chartIndex: Int?)
