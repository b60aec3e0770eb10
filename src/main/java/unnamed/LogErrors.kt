package unnamed

import android.util.Log

/** Logs an error line under the tag. */
fun logError(tag: String, message: String) {
    Log.e(tag, message)
}
