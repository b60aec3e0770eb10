package unnamed

class ChargeRequestCoroutine {

    /**
     * Wraps the arguments in one GatewayRequest and returns whatever the registry yields, untyped.
     */
    suspend fun charge(
        model: ModelGatewayImpl,
        tier: String,
        engine: String,
        text: String,
        variant: Byte
    ): Any? {
        return model.registry.runRequest(
            GatewayRequest(tier, engine, text, variant)
        )
    }

    suspend fun webSearch(
        tier: String,
        keyword: String,
        items: List<Any?>,
        engine: Engine
    ): Any? {
        return WebSearchApi.search(
            tier, keyword, items, engine
        )
    }
}
