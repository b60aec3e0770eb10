package unnamed

/**
 * The outcome of opening a PDF attachment (AppContext.openDocument): LoadSuccess with its page
 * count, or LoadFailure.
 */
sealed class LoadResult
