package unnamed

private suspend fun ChatViewModel2.recordLetterOutcome(letter: EmailContent, letterId: String, remark: String) {
    // Always stored as CANCELLED; the remark is kept with the letter id.
    turnRepository.recordLetterOutcome(letterId, letter, remark, OutcomeStatus.CANCELLED)
}

private suspend fun ChatViewModel2.sendSupportLetter(letter: EmailContent, letterId: String, remark: String): Any? {
    return SupportLetterSender.sendLetter(AppContext.pdfTag.forContext(application), letter.subject, letter.body, letterId, "phone", remark)
}
