package unnamed

/** How many images of a batch are done (ImageBatchCoroutine), for the progress line. */
class SequenceCounter {
    @JvmField
    var value: Int = 0
}
