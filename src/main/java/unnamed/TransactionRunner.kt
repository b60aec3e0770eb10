package unnamed

/** Runs a block of database work as one transaction: all of it commits, or none of it. */
interface TransactionRunner {
    suspend fun <R> run(block: suspend () -> R): R
}
