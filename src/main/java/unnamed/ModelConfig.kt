package unnamed

/**
 * The model bound to one capability: the vendor that serves it, the model name and any extra
 * settings from the capability table (every key other than vendor and model, as strings).
 */
data class ModelConfig(
    val vendor: String,
    val model: String,
    val extras: Map<String, String> = emptyMap(),
)
