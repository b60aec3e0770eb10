package unnamed

/**
 * The wrong-code outcomes of AppLockUtils.checkPassword (SubmitResult): a plain wrong code, the
 * 60-second lock after the fifth wrong code, and the number of tries left from the sixth on.
 */
object WrongPassword : SubmitResult

object TemporarilyLocked : SubmitResult

data class AttemptsRemaining(@JvmField val remaining: Int) : SubmitResult

/**
 * What a wrong app-lock code costs (AppLockUtils.checkPassword): nothing yet, a 60-second lock,
 * a count of tries left, or the tenth and last try.
 */
sealed class FailurePenalty

object NoPenalty : FailurePenalty()

object TimedLockPenalty : FailurePenalty()

object MaxAttemptsPenalty : FailurePenalty()

data class RemainingAttemptsPenalty(@JvmField val remaining: Int) : FailurePenalty()
