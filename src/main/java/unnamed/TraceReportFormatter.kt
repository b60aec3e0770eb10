/*
 * Loads the successful traces of the allowed tools from the chat's turn store, sorts them, and
 * wraps them in a report.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Locale

internal class TraceReportFormatter(private val service: TraceService) {
    /** The chat's turn store, where the traces and the resend times are kept. */
    val repository get() = (service.viewModel as SendManager).turnRepository


    suspend fun fetchTraces(): TraceReport {
        val traces = (service.viewModel as SendManager).turnRepository.getOkTraces(allowedTools)
        // Sorts by selector 6 first and uses selector 7 only to break ties.
        val sorted = traces.sortedWith(compareBy(SortKeySelector(6), SortKeySelector(7)))
        return TraceReport(this, sorted, HashMap())
    }
    companion object {
        val outputTools = setOf("generate_ppt", "export_word", "export_excel", "edit_output")
        /**
         * The four output tools plus two more tools give six allowed tool names.
         */
        val allowedTools = (outputTools as Collection<String>) + listOf("render_chart", "get_output_source")

        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    }
}
