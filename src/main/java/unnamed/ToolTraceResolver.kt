/*
 * Works out which document each output-producing tool trace made and which charts that document
 * uses, memoizing results per trace id. resolveOutput reads a trace's JSON arguments into a type,
 * title and source, follows edit_output traces back to the earlier output they change, and applies
 * their edits. collectCharts gathers candidate charts from the same turn, from outputs referenced
 * in that turn and from other turns, then asks a checker which ones the source uses. Resend times
 * are fetched from the formatter's repository once per turn and kept in the map passed in.
 */
package unnamed

import com.zaltetor.huibrain2.data.ToolTrace
import java.io.File
import java.util.IdentityHashMap
import org.json.JSONObject

internal class ToolTraceResolver(
    val context: TraceReportFormatter,
    val traces: List<ToolTrace>,
    val resentAtByTurn: HashMap<String, Long?>,
) {
    /**
     * If ids repeat, associateBy keeps the last trace with that id.
     */
    val tracesById = traces.associateBy { it.id }
    /**
     * A null stored in chartCache records a failed parse, so it is not retried.
     */
    val outputCache = HashMap<Long, OutputState>()
    val chartListCache = HashMap<Long, List<ChartSpec>>()
    val chartCache = HashMap<Long, ChartSpec?>()
    val argumentsByChart = IdentityHashMap<ChartSpec, String>()

    suspend fun collectCharts(traceId: Long): List<ChartSpec> {
        chartListCache[traceId]?.let { return it }
        val lookup = buildTaskRef(traceId) ?: return emptyList()
        val record = (resolveOutput(traceId) as? ResolvedOutput)?.record ?: return emptyList()
        // Excel outputs yield no charts. This result and the early returns above are not cached,
        // so they are worked out again on each call.
        if (lookup.type == OfficeFileType.EXCEL) {
            return emptyList()
        }

        // Only an edit_output trace names an earlier output, so for every other tool editId stays
        // null.
        val editId = lookup.trace.takeIf { it.toolName == "edit_output" }?.let(::parseReferencedId)
        val candidates = collectChartCandidates(lookup.trace, editId)
        val result =
            if (lookup.type == OfficeFileType.PPT) {
                SlideLayoutChecker.findChartsForPpt(record.source, candidates.charts, candidates.groups)
            } else {
                StringChecks.collectCharts(record.source, candidates.charts, candidates.groups)
            }

        // Each checker result may carry an index into candidates.charts. Each index is kept once,
        // in first-seen order, so indexes 2, none, 2, 0 give charts[2] then charts[0].
        val chartList = result
            .mapNotNull { it.chartIndex }
            .distinct()
            .map { candidates.charts[it] }
        chartListCache[traceId] = chartList
        return chartList
    }

    /**
     * Recursion for edits only reaches smaller ids, because editedId must be below traceId, so a
     * chain of edits always ends.
     */
    fun resolveOutput(traceId: Long): OutputState =
        outputCache.getOrPut(traceId) {
            val lookup = buildTaskRef(traceId)
            if (lookup == null) {
                NotAnOutput
            } else {
                val trace = lookup.trace
                val json = runCatching { JSONObject(trace.argumentsJson) }.getOrNull()
                if (json == null) {
                    UnresolvedOutput(traceId)
                } else {
                    when (trace.toolName) {
                        "export_word", "generate_ppt" ->
                            ResolvedOutput(
                                OutputRecord(
                                    lookup.type,
                                    (json.optString("title") ?: "").trim(),
                                    (json.optString("markdown") ?: "").trim(),
                                )
                            )

                        "export_excel" ->
                            ResolvedOutput(
                                OutputRecord(
                                    lookup.type,
                                    (json.optString("title") ?: "").trim(),
                                    trace.argumentsJson,
                                )
                            )

                        "edit_output" -> {
                            val editedId = json.optLong("id", 0L)
                            val edits = StringChecks.parseEdits(json)
                            if (editedId > 0L && editedId < traceId && edits != null) {
                                // An edit resolves to the edited output with its changes applied.
                                when (val base = resolveOutput(editedId)) {
                                    is ResolvedOutput -> {
                                        val edited = StringChecks.applyEdits(base.record.source, edits)
                                        if (edited is EditApplied) {
                                            ResolvedOutput(OutputRecord(base.record.type, base.record.title, edited.text))
                                        } else {
                                            UnresolvedOutput(traceId)
                                        }
                                    }

                                    is UnresolvedOutput -> base
                                    // An unresolved base passes through unchanged with its own id.
                                    // A base that is not an output reports the edited id.
                                    NotAnOutput -> UnresolvedOutput(editedId)
                                }
                            } else {
                                UnresolvedOutput(traceId)
                            }
                        }

                        else -> UnresolvedOutput(traceId)
                    }
                }
            }
        }

    /**
     * Counts output files whose base name, after the first dot and any matched suffix are cut off,
     * equals name, and adds one. For example, two matches return 3.
     */
    fun countMatchingFiles(name: String, extension: String): Int {
        var count = 0
        for (trace in traces) {
            if (trace.toolName !in TraceReportFormatter.outputTools) {
                continue
            }
            val path = trace.path() ?: continue
            var fileName = File(path).name
            if (!fileName.endsWith(".$extension")) {
                continue
            }
            // Cuts at the first dot, so report.v2.docx becomes report.
            val dotIndex = fileName.indexOf('.')
            if (dotIndex != -1) {
                fileName = fileName.substring(0, dotIndex)
            }
            // The secondary pattern is tried only when the primary finds no match, so at most one
            // suffix is removed.
            FileNamePatterns.primary.find(fileName)?.also { fileName = fileName.substring(0, it.range.first) }
                ?: FileNamePatterns.secondary.find(fileName)?.also { fileName = fileName.substring(0, it.range.first) }
            if (fileName == name) {
                count++
            }
        }
        return count + 1
    }

    /**
     * Returns null for an unknown id, a non-output tool, a missing path, or an edit whose path
     * ends in no known extension. An edit takes its type from its own path's extension.
     */
    fun buildTaskRef(traceId: Long): OutputLookup? {
        val trace = tracesById[traceId]
        if (trace == null || trace.toolName !in TraceReportFormatter.outputTools) return null
        val path = trace.path() ?: return null
        val type = when (trace.toolName) {
            "export_word" -> OfficeFileType.WORD
            "export_excel" -> OfficeFileType.EXCEL
            "generate_ppt" -> OfficeFileType.PPT
            "edit_output" -> trace.path()?.let { editedPath ->
                OfficeFileType.values().firstOrNull { editedPath.endsWith(".${it.extension}") }
            }

            else -> null
        } ?: return null
        return OutputLookup(trace, type, path)
    }

    /**
     * Walks traces from the end of the list to the start, keeping only those that build a lookup.
     */
    fun collectTaskRefs(): ArrayList<OutputLookup> =
        traces.asReversed().mapNotNullTo(ArrayList()) { buildTaskRef(it.id) }

    /**
     * Builds three groups for mergeChartSources: same-turn render_chart traces that started since
     * the resend and before this trace; chart lists of outputs this trace edits or that the turn
     * read or edited; and render_chart traces from other turns before this trace.
     */
    suspend fun collectChartCandidates(trace: ToolTrace, editedId: Long?): ChartCandidates {
        val since = resolveResentAt(trace)
        val turnTraces = traces.filter {
            it.turnId == trace.turnId && it.startedAt >= since && it.isBefore(trace)
        }
        val turnCharts = turnTraces
            .filter { it.toolName == "render_chart" }
            .mapNotNull { parseChart(it) }

        val referencedCharts = ArrayList<List<ChartSpec>>()
        // The edited output's charts are added first, ahead of the turn's other references.
        if (editedId != null) {
            referencedCharts.add(
                if (resolveOutput(editedId) is ResolvedOutput) collectCharts(editedId) else emptyList()
            )
        }
        // Walks the turn's traces from last to first, so later references are added first.
        for (other in turnTraces.asReversed()) {
            val referencedId = when {
                other.toolName == "get_output_source" -> parseReferencedId(other)
                other.toolName == "edit_output" && buildTaskRef(other.id) != null -> parseReferencedId(other)
                else -> null
            }
            if (referencedId != null) {
                referencedCharts.add(
                    if (resolveOutput(referencedId) is ResolvedOutput) collectCharts(referencedId) else emptyList()
                )
            }
        }

        val otherTurnCharts = traces
            .filter { it.turnId != trace.turnId && it.isBefore(trace) && it.toolName == "render_chart" }
            .mapNotNull { parseChart(it) }
        return StringChecks.mergeChartSources(turnCharts, referencedCharts, otherTurnCharts)
    }

    /** Returns the turn's resend time if the trace started at or after it, else [Long.MIN_VALUE]. */
    suspend fun resolveResentAt(trace: ToolTrace): Long {
        // containsKey tells a cached null apart from a turn not looked up yet, so the repository
        // is asked once per turn even when the turn has no resend time.
        val resentAt = if (resentAtByTurn.containsKey(trace.turnId)) {
            resentAtByTurn[trace.turnId]
        } else {
            context.repository.getResentAt(trace.turnId)
                .also { resentAtByTurn[trace.turnId] = it }
        }
        // A turn never resent, or a trace that started before the resend, gets Long.MIN_VALUE, so
        // the startedAt filter keeps the whole turn.
        return if (resentAt != null && trace.startedAt >= resentAt) resentAt else Long.MIN_VALUE
    }

    fun parseChart(trace: ToolTrace): ChartSpec? {
        if (chartCache.containsKey(trace.id)) {
            return chartCache[trace.id]
        }
        val result = AppUtils.parseChartSpec(trace.argumentsJson, true)
        val chartResult = result as? OkResult
        val spec = chartResult?.spec
        chartCache[trace.id] = spec
        if (spec != null) {
            // The identity map keeps the exact JSON each parsed spec came from.
            argumentsByChart[spec] = trace.argumentsJson
        }
        return spec
    }

    fun parseReferencedId(trace: ToolTrace): Long? {
        val referencedId =
            runCatching {
                JSONObject(trace.argumentsJson).optLong("id", 0L)
            }.getOrNull()
                ?.takeIf { it in 1 until trace.id }

        return referencedId
    }
}
