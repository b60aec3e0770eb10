package unnamed

import kotlin.text.Regex

/**
 * Hides credentials in text that leaves the device (model requests, logs): the user's current
 * tokens (activePatterns, refreshed by SecurePrefs.pruneInvalidTokens) and bearer credentials.
 */
object SecretRedactor {
    const val MASK = "***"

    /** Shapes of credentials that are hidden whatever their value. */
    @JvmField
    val authPatterns: List<Regex> = listOf(Regex("(?i)\\bbearer\\s+[A-Za-z0-9._~+/=-]{10,}"))

    /** The stored token values (at least 10 characters) that must never be sent or logged. */
    @JvmField
    @Volatile
    var activePatterns: List<String> = emptyList()

    @JvmStatic
    fun redact(text: String): String {
        var result = text
        for (secret in activePatterns) {
            result = result.replace(secret, MASK)
        }
        for (pattern in authPatterns) {
            result = pattern.replace(result, MASK)
        }
        return result
    }
}
