package unnamed

/** Calls that got no usable answer: no network, an expired login (401), or rejected input (422). */
sealed class ApiFailure : ApiResult() {
    object Network : ApiFailure() {
        override fun toString() = "Network"
    }

    object Expired : ApiFailure() {
        override fun toString() = "Expired"
    }

    object InvalidInput : ApiFailure() {
        override fun toString() = "InvalidInput"
    }
}

/** A call that the user called off before it was sent (for example by closing its dialog). */
object ApiCancelled : ApiResult() {
    override fun toString() = "Cancelled"
}
