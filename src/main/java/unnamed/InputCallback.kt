package unnamed

/** Receives the text typed into the feed dialog. */
fun interface InputCallback {
    fun onInput(text: String)
}
