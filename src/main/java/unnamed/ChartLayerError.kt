package unnamed

/** A funnel chart whose layer [layerName] is larger than the layer above it. */
data class ChartLayerError(@JvmField val layerName: String) : ChartParseResult
