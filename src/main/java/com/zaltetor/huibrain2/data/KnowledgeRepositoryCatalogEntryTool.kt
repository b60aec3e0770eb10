/*
 * Any tool call here fails immediately, because error() throws IllegalStateException naming the
 * tool.
 */
package com.zaltetor.huibrain2.data

// 编目流程不调用任何工具，收到工具调用即抛异常。
internal suspend fun catalogEntryToolCall(toolName: String, payload: String): ToolCallResult {
    error("编目流程不该调用任何工具，却收到了[$toolName]")
}
