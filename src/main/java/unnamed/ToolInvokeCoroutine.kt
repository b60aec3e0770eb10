/*
 * Runs a named tool from the registry on its raw argument text. It also emits the first
 * non-default resource item to a flow.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class ToolInvokeCoroutine(
    private val toolName: String,
    private val toolArgs: String
) {

    /**
     * Gives back the same fixed message for an unknown tool and for a handler that returns null.
     */
    suspend fun invokeTool(): String {
        val handler = ToolRegistry.handlers[toolName]
            ?: return "这个工具当前不可用，本次调用没有执行。请换个方式，或如实告诉用户这项能力现在用不了。"
        return handler.handle(toolArgs) ?: "这个工具当前不可用，本次调用没有执行。请换个方式，或如实告诉用户这项能力现在用不了。"
    }

    suspend fun emitFirstNonEmpty(emitter: FlowCollector<ResourceItem>, items: Array<ResourceItem>) {
        // Falls back to the default when the array is empty or holds only defaults.
        val pick = items.firstOrNull { it != ResourceItems.DEFAULT } ?: ResourceItems.DEFAULT
        emitter.emit(pick)
    }
}
