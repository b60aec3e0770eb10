package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun ChatViewModel.recordLetterOutcome(letter: EmailContent, turnId: String, contactEmail: String) {
    // Always stored as CANCELLED, with the contact address, under the letter's turn.
    turnRepository.recordLetterOutcome(turnId, letter, contactEmail, LetterState.CANCELLED)
}

private suspend fun ChatViewModel.sendSupportLetter(letter: EmailContent, contactEmail: String, appVersion: String): Any? {
    return SupportLetterSender.sendLetter(AppContext.pdfTag.forContext(getApplication()), letter.subject, letter.body, contactEmail, "phone", appVersion)
}

/**
 * The letter card's "取消": records the letter (its turn, content, reply address) as cancelled. Started
 * as a suspend block in the view model's scope.
 */
class RecordLetterCoroutine(
    private val viewModel: ChatViewModel,
    private val turnId: String,
    private val letter: EmailContent,
    private val contactEmail: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        viewModel.recordLetterOutcome(letter, turnId, contactEmail)
        return Unit
    }
}
