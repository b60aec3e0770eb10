package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun ChatViewModel2.recordLetterOutcome(letter: EmailContent, letterId: String, remark: String) {
    // Always stored as CANCELLED; the remark is kept with the letter id.
    turnRepository.recordLetterOutcome(letterId, letter, remark, LetterState.CANCELLED)
}

private suspend fun ChatViewModel2.sendSupportLetter(letter: EmailContent, letterId: String, remark: String): Any? {
    return SupportLetterSender.sendLetter(AppContext.pdfTag.forContext(getApplication()), letter.subject, letter.body, letterId, "phone", remark)
}

/**
 * The letter card's "取消": records the letter (id, content, reply address) as cancelled. Started
 * as a suspend block in the view model's scope.
 */
class RecordLetterCoroutine(
    private val viewModel: ChatViewModel2,
    private val letterId: String,
    private val letter: EmailContent,
    private val remark: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        viewModel.recordLetterOutcome(letter, letterId, remark)
        return Unit
    }
}
