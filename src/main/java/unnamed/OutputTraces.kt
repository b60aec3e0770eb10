package unnamed

import com.zaltetor.huibrain2.data.ToolTrace
import java.io.File
import kotlin.text.Regex

// The records of the output tools (find_output / fetch_full / edit_output) that
// ToolTraceResolver works with.

/** The report over the output traces of the chat: the resolver built by TraceReportFormatter. */
internal typealias TraceReport = ToolTraceResolver

/** What a trace id resolves to. */
sealed interface OutputState

/** The trace is not an output (or not an output tool). */
object NotAnOutput : OutputState

/** An output whose content could not be rebuilt (bad arguments, a broken edit chain). */
data class UnresolvedOutput(val traceId: Long) : OutputState

/** An output with its rebuilt content. */
data class ResolvedOutput(val record: OutputRecord) : OutputState

/** An output file's type, title and source (Markdown, or the Excel arguments JSON). */
data class OutputRecord(val type: OfficeFileType, val title: String, val source: String)

/** An output trace with its file type and the path of the file it wrote. */
data class OutputLookup(val trace: ToolTrace, val type: OfficeFileType, val path: String) {
    val task: ToolTrace get() = trace
    val kind: OfficeFileType get() = type

    /** The file name the user sees (and names the output by). */
    fun displayName(): String = File(path).name

    /** How the output is named in a reply: its type and file name, as "Word《报告.docx》". */
    fun label(): String = "${type.label}《${displayName()}》"
}

/**
 * The charts an output may use, in priority order (this turn, referenced outputs, other turns),
 * and the index range in [charts] that each of those sources fills.
 */
data class ChartCandidates(val charts: List<ChartSpec>, val groups: List<IntRange>)

/** An edit chain applied cleanly; [text] is the edited source. */
data class EditApplied(val text: String) : EditOutcome

/** The numbering suffixes of file names ("报告(2)", "报告_2"): primary first. */
object FileNamePatterns {
    val primary = Regex("\\s*[（(]\\d+[）)]$")
    val secondary = Regex("[_－-]\\d+$")
}

/** The sort keys of output traces: 6 the start time, 7 the id. */
class SortKeySelector(private val kind: Int) : (ToolTrace) -> Comparable<*>? {
    override fun invoke(trace: ToolTrace): Comparable<*>? = if (kind == 6) trace.startedAt else trace.id
}

/** The path of the file an output or image tool wrote: the text after the image-path mark. */
fun ToolTrace.path(): String? =
    resultSummary.substringAfter("\u0001IMG:", "").takeIf { it.isNotBlank() }

/** Whether this trace came before [other]: earlier start, or the same start and a lower id. */
fun ToolTrace.isBefore(other: ToolTrace): Boolean =
    startedAt < other.startedAt || (startedAt == other.startedAt && id < other.id)
