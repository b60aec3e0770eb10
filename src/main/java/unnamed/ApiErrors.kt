package unnamed

// The failures of calls to the relay and the app's own servers, by what the caller should do.

/** A failure that retrying will not fix; [message] is shown to the user. */
class FatalApiError(message: String) : Exception(message)

/** The account's quota or the service is exhausted for now; the whole batch stops. */
class QuotaError(message: String) : Exception(message)

/** The same account-level error as [QuotaError]. */
typealias QuotaException = QuotaError

/** The session is gone (no or expired token); the user must sign in again. */
class SessionExpiredException(message: String) : Exception(message)

/** The capability table assigns a capability to a vendor that cannot serve it. */
class ConfigurationException : Exception()
