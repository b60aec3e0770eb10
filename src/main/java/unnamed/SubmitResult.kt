package unnamed

/**
 * The outcome of checking an app-lock code (AppLockUtils.checkPassword) or a dialog submit.
 * Failure: the code was accepted, no penalty (the check "failed" to find a wrong code).
 * Success: the tenth wrong code, the lock-out that wipes the data.
 * Other slices add the wrong-code outcomes (WrongPassword, AttemptsRemaining, TemporarilyLocked).
 */
interface SubmitResult

object Success : SubmitResult

object Failure : SubmitResult
