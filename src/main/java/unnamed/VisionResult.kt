package unnamed

/** What the vision model read from the images. */
data class VisionResult(val text: String)
