package unnamed

/** Where a letter to the developers stands: being written, sent, cancelled by the user, or failed. */
enum class LetterState { DRAFT, SENT, CANCELLED, FAILED }
