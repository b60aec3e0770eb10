package unnamed

/** Sends a letter to the developers (sendLetter) through the support endpoint. */
object LetterSender {
    /**
     * Posts the letter with the user's contact address, the platform and the app version added to
     * it; the answer is SENT, LIMIT, BAD_EMAIL or FAILED.
     */
    suspend fun sendAndAppendLetter(viewModel: ChatViewModel, letter: EmailContent, contactEmail: String, appVersion: String): SendResult =
        SupportLetterSender.sendLetter(AppContext.getInstance(viewModel.appContext), letter.subject, letter.body, contactEmail, "phone", appVersion)
}
