/*
 * Runs the vision request through runGuarded. The first action it passes is a kind-3 dispatch,
 * which calls block with (0, null).
 */
package unnamed

internal class VisionRequestRunner(
    private val owner: ModelGatewayImpl,
    private val block: (suspend (Int, Any?) -> Unit)?,
    private val model: String,
    private val images: List<ByteArray>,
    private val prompt: String,
    private val enableThinking: Boolean
) {

    suspend fun execute(): String =
        runGuarded(
            { TaskDispatchCoroutine(3, block).execute() },
            { VisionRequestCoroutine(model, images, prompt, enableThinking).execute() }
        )
}
