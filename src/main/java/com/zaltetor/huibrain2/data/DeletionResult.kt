/*
 * Summarizes one turn deletion: succeeded and total counts plus failed table names.
 */
package com.zaltetor.huibrain2.data

data class DeletionResult(
    val succeeded: Int,
    val total: Int,
    val failedTables: List<String>,
) {
    val allSucceeded: Boolean get() = failedTables.isEmpty()
}
