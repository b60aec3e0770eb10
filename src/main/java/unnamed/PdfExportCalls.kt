package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Kotlin's way into the PdfExportCoroutine suspend lambda (a Java class): build it without a
 * continuation and run it in the current coroutine.
 */
fun PdfExportCoroutine(receiver: Any?, argument: Any?, caseIndex: Byte): PdfExportCoroutine =
    PdfExportCoroutine(receiver, argument, null, caseIndex)

@Suppress("UNCHECKED_CAST")
suspend fun PdfExportCoroutine.run(): Any? = coroutineScope {
    (this@run as suspend CoroutineScope.() -> Any?).invoke(this)
}
