package unnamed

/** A check that something is reachable again (for example the network); true when it passed. */
fun interface ProbeSource {
    fun check(): Boolean
}
