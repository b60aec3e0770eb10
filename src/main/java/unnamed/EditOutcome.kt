package unnamed

/**
 * The outcome of applying an output's edits (StringChecks.applyEdits): the edited text
 * (EditApplied), or the first edit that could not be placed.
 */
interface EditOutcome

/** Edit number [index] (1-based) quotes [text], which the source does not contain. */
data class UnmatchedEdit(val index: Int, val text: String) : EditOutcome

/** Edit number [index] quotes [text], which the source contains [count] times. */
data class AmbiguousEdit(val index: Int, val count: Int, val text: String) : EditOutcome
