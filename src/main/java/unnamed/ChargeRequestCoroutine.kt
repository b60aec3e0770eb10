package unnamed

class ChargeRequestCoroutine {

    /**
     * Reads the web page [engine] with the relay's page reader (model [tier], [text] the focus),
     * retried like every model call; returns the FetchResult, untyped.
     */
    suspend fun charge(
        model: ModelGatewayImpl,
        tier: String,
        engine: String,
        text: String,
        variant: Byte
    ): Any? {
        return ChatRequestSender.send {
            AiRelayClient.fetchWebPage(tier, engine, text)
        }
    }

    suspend fun webSearch(
        tier: String,
        keyword: String,
        items: List<Any?>,
        engine: TimeWindow?
    ): Any? {
        return ChatRequestSender.send {
            AiRelayClient.webSearch(tier, keyword, items.map { it.toString() }, engine)
        }
    }
}
