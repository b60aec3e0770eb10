package unnamed

import kotlin.coroutines.Continuation

class SubmitCoroutine(
    private val repository: ModelGatewayImpl,
    private val name: String,
    private val description: String,
    private val tags: List<String>,
    private val options: TimeWindow?
) : suspend () -> Any? {

    /** The form the web_search handler builds: model, query, sites, time window, unused completion. */
    constructor(repository: ModelGatewayImpl, model: String, query: String, sites: List<String>, timeWindow: TimeWindow?, completion: Continuation<*>?) :
        this(repository, model, query, sites, timeWindow)

    override suspend fun invoke(): Any? = run()

    suspend fun run(): Any? {
        // The relay's web search with the search model: name is the model, description the query,
        // tags the sites and options the time window.
        return AiRelayClient.webSearch(name, description, tags, options)
    }
}
