package unnamed

/** The bytes of a generated image. */
class ImageResult(val bytes: ByteArray)
