package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Sends the letter; the outcome is recorded unless the address was rejected.
suspend fun sendLetter(viewModel: ChatViewModel, turnId: String, draft: EmailContent, contactEmail: String, appVersion: String,
                               onResult: TaskLambda) {
    val state = withContext(Dispatchers.IO) { LetterSender.sendAndAppendLetter(viewModel, draft, contactEmail, appVersion) }
    // BAD_EMAIL records nothing. Every other result that is not SENT is stored as FAILED.
    if (state != SendResult.BAD_EMAIL) {
        val state2 = if (state == SendResult.SENT) LetterState.SENT else LetterState.FAILED
        viewModel.turnRepository.recordLetterOutcome(turnId, draft, contactEmail, state2)
    }
    // The callback always receives the raw result, including BAD_EMAIL.
    onResult.invoke(state)
}

/**
 * sendLetter as the coroutine block Java code launches in the view model's scope (TaskDispatcher):
 * the turn the letter belongs to, the letter, the contact address, the callback and the app version.
 */
class LetterSendSuspendLambda(
    private val viewModel: ChatViewModel,
    private val turnId: String,
    private val draft: EmailContent,
    private val contactEmail: String,
    private val onResult: TaskLambda,
    private val appVersion: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sendLetter(viewModel, turnId, draft, contactEmail, appVersion, onResult)
}
