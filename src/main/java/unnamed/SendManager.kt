package unnamed

import com.zaltetor.huibrain2.data.AndroidAssetSource
import com.zaltetor.huibrain2.data.ChatSearchRepository
import com.zaltetor.huibrain2.data.TurnRepository
import java.io.File
import java.util.Date
import kotlin.Lazy
import org.json.JSONObject

/**
 * The chat's send manager: what every model tool handler works with during one reply. It holds
 * the gateway ([scope]), the repositories (each built on first use), the progress reporter, the
 * per-reply state the output tools check and fill (charts drawn this round, charts taken over from
 * earlier outputs, whether the writing specs were read), and it hands document export to
 * AssetExport.
 */
class SendManager(
    @JvmField val scope: ModelGatewayImpl,
    @JvmField val turnRepository: TurnRepository,
    /** KnowledgeSearchRepository. */
    @JvmField val knowledgeSearchRepo: Lazy<Any?>,
    /** KnowledgeRepository. */
    @JvmField val knowledgeRepo: Lazy<Any?>,
    @JvmField val chatSearchRepo: Lazy<ChatSearchRepository>,
    /** MemoryRepository. */
    @JvmField val memoryRepo: Lazy<Any?>,
    @JvmField val assetSource: AndroidAssetSource,
    @JvmField val outputDir: File,
    fileSource: () -> Any?,
    private val busyState: StateHolder,
    @JvmField val progressReporter: ChatProgressReporter,
) {
    /** The folder the output files are searched in when their stored path is gone. */
    @JvmField
    val fileFactory: () -> File = { fileSource() as File }

    /** Set while the reply waits for the user's picture options; shown as the options bar. */
    var busy: Boolean = false
        set(value) {
            field = value
            busyState.update(value)
        }

    /** A layout preview has run in this reply (generate_ppt needs one). */
    @JvmField var deckStarted = false

    /** The Word writing spec was read in this reply. */
    @JvmField var fileReady = false

    @JvmField var chartsRendered = false

    /** The PPT writing spec was read in this reply. */
    @JvmField var picturesRendered = false

    /** Charts taken over from earlier outputs in this reply, newest first. */
    @JvmField val toolResults: MutableList<List<ChartSpec>> = ArrayList()

    /** Charts drawn by render_chart in this reply. */
    @JvmField val generatedCharts: MutableList<ChartSpec> = ArrayList()

    /** Names of pictures an export referred to but could not find, in this reply. */
    @JvmField val imageNames: MutableList<String> = ArrayList()

    /** The picture size the user chose for generate_image; blank means the default. */
    @JvmField var imagePrompt: String = ""

    private val runnerLazy = lazy(ProviderFunction(this, 1.toByte()))
    private val exporterLazy = lazy(ProviderFunction(this, 0.toByte()))

    /** Reads the output tool traces of the chat. */
    internal val runner: TraceReportFormatter
        get() = runnerLazy.value as TraceReportFormatter

    /**
     * The charts an export of this reply embeds: the given ones, or else every chart of the round
     * (taken over and drawn), each once.
     */
    suspend fun renderCharts(charts: List<ChartSpec>?): List<ChartSpec> {
        chartsRendered = true
        return charts ?: (toolResults.flatten() + generatedCharts).distinct()
    }

    /** Told the name of each picture an export cannot find (a reference to [missingImageHint]). */
    private val missingImage: ClickHandler = CallbackAdapter(
        1, this, SendManager::class.java, "missingImageHint",
        "missingImageHint(Ljava/lang/String;)Ljava/lang/Object;", 0, 1.toByte()
    )

    suspend fun generateDocument(markdown: String, title: String, charts: List<ChartSpec>): String =
        (exporterLazy.value as AssetExport).exportWord(markdown, title, charts, missingImage)

    suspend fun generateDeck(markdown: String, title: String, charts: List<ChartSpec>): String =
        (exporterLazy.value as AssetExport).exportPpt(markdown, title, charts, missingImage)

    suspend fun exportSheet(sheetsJson: String, title: String): String =
        (exporterLazy.value as AssetExport).exportExcel(sheetsJson, title)

    /** Notes a picture an export could not find, so the reply can mention it. */
    fun missingImageHint(name: String): Any? {
        imageNames.add(name)
        return Unit
    }

    companion object {
        /** The positive "id" of a tool's JSON arguments; null when missing, not positive or not JSON. */
        @JvmStatic
        fun parseId(argumentsJson: String): Long? =
            runCatching { JSONObject(argumentsJson).optLong("id", 0L) }.getOrNull()?.takeIf { it > 0L }

        /** Date and minute of a timestamp, as the tools show them. */
        @JvmStatic
        fun formatTime(epochMs: Long): String {
            val format = TraceReportFormatter.dateTimeFormat
            return synchronized(format) { format.format(Date(epochMs)) }
        }
    }
}
