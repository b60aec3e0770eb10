package unnamed

/** The run of a live data's block while it is observed (ScopedJobLiveData launches it once). */
class SessionWork(private val holder: AutoJobHolder) {
    suspend fun run() {
        holder.block()
    }
}
