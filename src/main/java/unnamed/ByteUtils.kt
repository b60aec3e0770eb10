package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData
import androidx.profileinstaller.ProfileInstaller
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.TypeIntrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Static helpers called from Java and Kotlin: coroutine launch and context switches, byte-array
 * copies and hashes, phone-number normalising, liveData building, the profile write, and the
 * styleable attribute tables of the animator inflater. Open so that EmojiCompatConfig may extend it.
 */
open class ByteUtils {
    companion object {
        /** The lock result when the owner already holds the mutex. */
        @JvmField
        val LOCKED_BY_OWNER: Any = object : Any() {
            override fun toString() = "ALREADY_LOCKED_BY_OWNER"
        }

        /** Profile-installer diagnostics that are ignored. */
        @JvmField
        val EMPTY_CALLBACK: ProfileInstaller.DiagnosticsCallback = object : ProfileInstaller.DiagnosticsCallback {
            override fun onDiagnosticReceived(code: Int, data: Any?) {}
            override fun onResultReceived(code: Int, data: Any?) {}
        }

        @JvmField
        val ANIMATOR: IntArray = intArrayOf(
            android.R.attr.interpolator, android.R.attr.duration, android.R.attr.startOffset,
            android.R.attr.repeatCount, android.R.attr.repeatMode, android.R.attr.valueFrom,
            android.R.attr.valueTo, android.R.attr.valueType
        )

        @JvmField
        val ANIMATOR_SET: IntArray = intArrayOf(android.R.attr.ordering)

        @JvmField
        val PROPERTY_VALUES_HOLDER: IntArray = intArrayOf(
            android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType,
            android.R.attr.propertyName
        )

        @JvmField
        val KEYFRAME: IntArray = intArrayOf(
            android.R.attr.value, android.R.attr.interpolator, android.R.attr.valueType,
            android.R.attr.fraction
        )

        @JvmField
        val PROPERTY_ANIMATOR: IntArray = intArrayOf(
            android.R.attr.propertyName, android.R.attr.pathData, android.R.attr.propertyXName,
            android.R.attr.propertyYName
        )

        /** scope.launch(context) { block }; the mask stands for the defaulted arguments. */
        @JvmStatic
        fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Any?, mask: Int): Job =
            scope.launch(context ?: EmptyCoroutineContext) { block() }

        /** The same for a SuspendBlock (a compiled suspend block taking only the continuation). */
        @JvmStatic
        fun launch(scope: CoroutineScope, context: CoroutineContext?, block: SuspendBlock, mask: Int): Job =
            scope.launch(context ?: EmptyCoroutineContext) { block.runBlock() }

        @JvmStatic
        suspend fun runWith(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? =
            kotlinx.coroutines.withContext(context, block)

        @JvmStatic
        suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
            kotlinx.coroutines.withContext(context, block)

        @JvmStatic
        suspend fun runWithContext(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? =
            kotlinx.coroutines.withContext(context, block)

        /** The value a continuation is resumed with for a coroutine's completion state. */
        @JvmStatic
        fun toResult(state: Any?): Any? = CoroutineResults.toResult(state)

        @JvmStatic
        fun <T> buildLiveData(context: CoroutineContext, block: suspend LiveDataScope<T>.() -> Unit): LiveData<T> =
            liveData(context, block = block)

        /** Writes the app's baseline profile (the public, non-forced write). */
        @JvmStatic
        fun writeProfile(context: Context, executor: Executor, callback: ProfileInstaller.DiagnosticsCallback, force: Boolean) {
            ProfileInstaller.writeProfile(context, executor, callback)
        }

        @JvmStatic
        fun checkFunctionArity(arity: Int, function: Any?): Any? =
            TypeIntrinsics.beforeCheckcastToFunctionOfArity(function, arity)

        /**
         * A mainland mobile number as 11 digits, or null: spaces and dashes are dropped and a
         * leading +86 / 86 country code is removed.
         */
        @JvmStatic
        fun normalizePhone(text: String?): String? {
            if (text == null) return null
            var digits = text.filterNot { it.isWhitespace() || it == '-' }
            if (digits.startsWith("+86")) {
                digits = digits.substring(3)
            } else if (digits.length == 13 && digits.startsWith("86")) {
                digits = digits.substring(2)
            }
            return if (digits.length == 11 && digits[0] == '1' && digits.all { it in '0'..'9' }) digits else null
        }

        @JvmStatic
        fun toBytes(bytes: ByteArray?): ByteArray? = bytes?.clone()

        @JvmStatic
        fun copy(bytes: ByteArray?): ByteArray? = bytes?.clone()

        @JvmStatic
        fun copyRange(bytes: ByteArray, from: Int, to: Int): ByteArray = bytes.copyOfRange(from, to)

        @JvmStatic
        fun copyOf(values: ShortArray?): ShortArray? = values?.clone()

        @JvmStatic
        fun concat(a: ByteArray?, b: ByteArray?, c: ByteArray?): ByteArray =
            (a ?: ByteArray(0)) + (b ?: ByteArray(0)) + (c ?: ByteArray(0))

        @JvmStatic
        fun checksum(bytes: ByteArray?): Int = java.util.Arrays.hashCode(bytes)

        @JvmStatic
        fun hashBytes(bytes: ByteArray?): Int = java.util.Arrays.hashCode(bytes)

        @JvmStatic
        fun hash(bytes: ByteArray?): Int = java.util.Arrays.hashCode(bytes)
    }
}
