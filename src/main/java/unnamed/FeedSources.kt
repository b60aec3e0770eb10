package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.ParcelFileDescriptor
import com.zaltetor.huibrain2.data.ExtractedDocument
import java.io.ByteArrayOutputStream
import java.io.File

// What the feed pipeline reads staged files with and how it watches the network: a document
// source over the content resolver, PDF page rendering, plain-text extraction, and the
// connectivity check behind suspending a feed.

/** A staged file as the document source opens it. */
typealias DocumentRef = ContentRequest

/** Reads staged documents: their text, one PDF page as JPEG bytes, or an image as a bitmap. */
interface DocumentSource {
    fun openDocument(ref: DocumentRef): ExtractedDocument?

    fun renderPage(ref: DocumentRef, index: Int): ByteArray?

    /** The image decoded at about [maxEdge] pixels on its long edge (never below it). */
    fun loadBitmap(ref: DocumentRef, maxEdge: Int): Bitmap?
}

/** Whether the device is offline, and whether a failed call is worth repeating once online. */
interface NetworkMonitor {
    fun isOffline(): Boolean

    fun canRetry(): Boolean
}

/** The document source over the app's content resolver; refs are [UriRef]s. */
class PipelineSettings private constructor(private val context: Context) : DocumentSource {

    override fun openDocument(ref: DocumentRef): ExtractedDocument? = try {
        val text = context.contentResolver.openInputStream((ref as UriRef).uri)?.use { it.readBytes().toString(kotlin.text.Charsets.UTF_8) }
        when {
            text == null -> null
            text.isBlank() -> ExtractedDocument("", "这个文件里没有内容。")
            else -> ExtractedDocument(text, null)
        }
    } catch (e: Exception) {
        Log2.warn("PipelineSettings", "读取失败：${e.javaClass.simpleName}")
        null
    }

    override fun renderPage(ref: DocumentRef, index: Int): ByteArray? = try {
        context.contentResolver.openFileDescriptor((ref as UriRef).uri, "r")?.use { fd ->
            renderPdfBitmap(fd, index)?.let { bitmap -> try { bitmap.toJpegScaled(PAGE_MAX_EDGE) } finally { bitmap.recycle() } }
        }
    } catch (e: Exception) {
        Log2.warn("PipelineSettings", "渲染第 ${index + 1} 页失败：${e.javaClass.simpleName}")
        null
    }

    override fun loadBitmap(ref: DocumentRef, maxEdge: Int): Bitmap? = try {
        val uri = (ref as UriRef).uri
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxEdge) sample *= 2
        context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        }
    } catch (e: Exception) {
        Log2.warn("PipelineSettings", "图片读取失败：${e.javaClass.simpleName}")
        null
    }

    companion object {
        @Volatile private var instance: PipelineSettings? = null

        @JvmStatic
        fun getInstance(context: Context): PipelineSettings =
            instance ?: synchronized(this) { instance ?: PipelineSettings(context.applicationContext).also { instance = it } }
    }
}

/** The network monitor over the connectivity service. */
class PipelineStorage private constructor(private val context: Context) : NetworkMonitor {

    override fun isOffline(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return true
        return !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** A failure while offline may pass once the network is back. */
    override fun canRetry(): Boolean = isOffline()

    companion object {
        @Volatile private var instance: PipelineStorage? = null

        @JvmStatic
        fun getInstance(context: Context): PipelineStorage =
            instance ?: synchronized(this) { instance ?: PipelineStorage(context.applicationContext).also { instance = it } }
    }
}

/** A PDF's page count, or that it cannot be opened. */
sealed class PdfOpenResult {
    data class Success(val pageCount: Int) : PdfOpenResult()

    object Failure : PdfOpenResult()
}

fun openPdfDocument(file: File): PdfOpenResult = try {
    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { fd ->
        PdfRenderer(fd).use { PdfOpenResult.Success(it.pageCount) }
    }
} catch (e: Exception) {
    Log2.warn("PdfPageRenderer", "PDF 打不开：${e.javaClass.simpleName}")
    PdfOpenResult.Failure
}

/** Page [index] of the PDF as JPEG bytes, its long edge at most [PAGE_MAX_EDGE]; null on failure. */
fun renderPdfPage(file: File, index: Int): ByteArray? = try {
    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { fd ->
        renderPdfBitmap(fd, index)?.let { bitmap -> try { bitmap.toJpegScaled(PAGE_MAX_EDGE) } finally { bitmap.recycle() } }
    }
} catch (e: Throwable) {
    if (e is Error && e !is OutOfMemoryError) throw e
    Log2.warn("PdfPageRenderer", "渲染第 ${index + 1} 页失败：${e.javaClass.simpleName}")
    null
}

/** The text of a staged file of the given type; the error says why there is none. */
fun extractText(name: String, source: DocumentSource, ref: DocumentRef, mimeType: String): ExtractedDocument =
    if (!mimeType.startsWith("text/")) ExtractedDocument("", "暂不支持这种格式：$name")
    else source.openDocument(ref) ?: ExtractedDocument("", "这个文件没能读取成功，可能是格式有问题或者文件已损坏：$name")

/** The bitmap scaled so its long edge is at most [maxEdge], as JPEG bytes. */
fun Bitmap.toJpegScaled(maxEdge: Int): ByteArray {
    val longEdge = maxOf(width, height)
    val scaled = if (longEdge <= maxEdge) this
    else Bitmap.createScaledBitmap(this, maxOf(1, width * maxEdge / longEdge), maxOf(1, height * maxEdge / longEdge), true)
    return try {
        ByteArrayOutputStream().also { scaled.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
    } finally {
        if (scaled !== this) scaled.recycle()
    }
}

/** Long edge, in pixels, of a page sent for recognition. */
const val PAGE_MAX_EDGE = 2000

/** Renders one page on white, scaled so its long edge is [PAGE_MAX_EDGE]; null when out of range. */
private fun renderPdfBitmap(fd: ParcelFileDescriptor, index: Int): Bitmap? = PdfRenderer(fd).use { renderer ->
    if (index < 0 || index >= renderer.pageCount) return null
    renderer.openPage(index).use { page ->
        val scale = PAGE_MAX_EDGE.toFloat() / maxOf(1, maxOf(page.width, page.height))
        val bitmap = Bitmap.createBitmap(maxOf(1, (page.width * scale).toInt()), maxOf(1, (page.height * scale).toInt()), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xFFFFFFFF.toInt())
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        bitmap
    }
}
