/*
 * Emits the result of the suspend transform applied to args[0] and args[1]; args needs at least
 * two entries.
 */
package unnamed

class TransformAndEmit(
    private val transform: suspend (Any?, Any?) -> Any?
) {
    suspend fun invoke(collector: FlowEmitter, args: Array<*>) {
        collector.emit(transform.invoke(args[0], args[1]))
    }
}
