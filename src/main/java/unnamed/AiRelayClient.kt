/*
 * Sends embedding, web-page, image, web-search and chat requests to one relay host and turns its
 * JSON answers into app types. Each public call builds a JSON body; relayPost then wraps it with
 * the model name through buildRequest, adds the bearer token from tokenProvider and posts it on
 * the IO dispatcher, while chat hands its body to relayChat instead. tokenProvider must be set,
 * and must hold an access token, before any request, or the call throws before anything is sent.
 * Answers are read from the envelope's "data" object, and a missing required part ends in
 * FatalApiError or ImageException.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object AiRelayClient : AiProvider {

    private const val BASE_URL = "https://api.relay.example"

    @JvmField
    @Volatile
    var tokenProvider: AppContext? = null


    suspend fun embedText(model: String, text: String): FloatArray {
        val body = JSONObject()
        val input = JSONArray()
        // The text is redacted here, and the whole serialized payload is redacted again in
        // buildRequest.
        input.put(SecretRedactor.redact(text))
        body.put("input", input)
        val raw = relayPost("/relay/embed", model, body)
        val data = raw.optJSONObject("data")
        // Expects data.data[0].embedding. Any missing step in that chain yields null and throws,
        // while an empty array gives a zero-length result.
        val embedding = data?.optJSONArray("data")?.optJSONObject(0)?.optJSONArray("embedding")
            ?: throw FatalApiError("\u5bf9\u4e0d\u8d77\uff01\u521a\u521a\u7cfb\u7edf\u51fa\u4e86\u4e00\u70b9\u5c0f\u5c0f\u7684\u95ee\u9898\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u6216\u91cd\u542f\u5e94\u7528\uff0c\u591a\u8c22\uff01")
        val arr = FloatArray(embedding.length())
        // optDouble gives NaN for a non-numeric entry, so such an entry becomes Float.NaN rather
        // than an error; e.g. [0.25, "x"] gives [0.25f, NaN].
        for (i in arr.indices) arr[i] = embedding.optDouble(i).toFloat()
        return arr
    }

    suspend fun fetchWebPage(model: String, url: String, focus: String): FetchResult {
        val body = JSONObject()
        body.put("url", url)
        body.put("focus", SecretRedactor.redact(focus))
        val raw = relayPost("/relay/webfetch", model, body)
        val data = raw.optJSONObject("data")
            ?: throw FatalApiError("\u5bf9\u4e0d\u8d77\uff01\u521a\u521a\u7cfb\u7edf\u51fa\u4e86\u4e00\u70b9\u5c0f\u5c0f\u7684\u95ee\u9898\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u6216\u91cd\u542f\u5e94\u7528\uff0c\u591a\u8c22\uff01")
        // optString returns an empty string for a missing key, and takeIf maps that to null, so
        // only a non-empty "failed" value selects the failure result.
        val failed = data.optString("failed").takeIf { it.isNotEmpty() }
        return if (failed != null) {
            FetchResult(failed = failed)
        } else {
            // picked stays null both when the key is absent and when it is JSON null; {"picked":
            // false} gives false.
            FetchResult(
                title = data.optString("title"),
                pageUrl = data.optString("url"),
                text = data.optString("text"),
                totalChars = data.optInt("total_chars"),
                givenChars = data.optInt("given_chars"),
                picked = if (data.isNull("picked") || !data.has("picked")) null else data.optBoolean("picked")
            )
        }
    }

    suspend fun generateImage(model: String, prompt: String, size: String?): Any? {
        val body = JSONObject()
        val input = JSONObject()
        val messages = JSONArray()
        val msg = JSONObject()
        msg.put("role", "user")
        val content = JSONArray()
        val text = JSONObject()
        text.put("text", SecretRedactor.redact(prompt))
        content.put(text)
        msg.put("content", content)
        messages.put(msg)
        input.put("messages", messages)
        body.put("input", input)
        val parameters = JSONObject()
        parameters.put("n", 1)
        // A null or blank size falls back to the fixed default size string.
        parameters.put("size", if (size.isNullOrBlank()) "1280*1280" else size)
        parameters.put("watermark", true)
        body.put("parameters", parameters)
        val raw = relayPost("/relay/image", model, body)
        // The image link sits at data.output.choices[0].message.content[0].image; a missing step
        // or a blank value throws ImageException with code 500.
        val url = raw.optJSONObject("data")?.optJSONObject("output")
            ?.optJSONArray("choices")?.optJSONObject(0)
            ?.optJSONObject("message")?.optJSONArray("content")
            ?.optJSONObject(0)?.optString("image")?.takeIf { it.isNotBlank() }
            ?: throw ImageException("\u5bf9\u4e0d\u8d77\uff01\u521a\u521a\u7cfb\u7edf\u51fa\u4e86\u4e00\u70b9\u5c0f\u5c0f\u7684\u95ee\u9898\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u6216\u91cd\u542f\u5e94\u7528\uff0c\u591a\u8c22\uff01", 500L)
        // The relay answer only names the image; fetchBytes downloads it on the IO dispatcher, and
        // its result is returned unchanged.
        return withContext(Dispatchers.IO) { fetchBytes(url) }
    }

    suspend fun webSearch(model: String, query: String, sites: List<String>, timeWindow: TimeWindow?): SearchResponse {
        val body = JSONObject()
        body.put("query", SecretRedactor.redact(query))
        // sites is sent only when the list is non-empty.
        if (sites.isNotEmpty()) {
            body.put("sites", JSONArray(sites))
        }
        // A non-null timeWindow always adds time_window, even as an empty object when both start
        // and end are null.
        if (timeWindow != null) {
            val tw = JSONObject()
            timeWindow.start?.let { tw.put("start", it) }
            timeWindow.end?.let { tw.put("end", it) }
            body.put("time_window", tw)
        }
        val raw = relayPost("/relay/websearch", model, body)
        // With no items array, the result has no item list and an empty source list, and its first
        // argument is 12 instead of the 4 used on success.
        val data = raw.optJSONObject("data")?.optJSONArray("items") ?: return SearchResponse(12, null, emptyList())
        // Non-object entries come back null from optJSONObject and are dropped, so the list can be
        // shorter than the array; absent string fields become empty strings.
        val items = (0 until data.length()).map { data.optJSONObject(it) }.mapNotNull { o ->
            if (o == null) null else SearchItem(
                title = o.optString("title"),
                url = o.optString("url"),
                site_name = o.optString("site_name"),
                date = o.optString("date"),
                authority = o.optString("authority"),
                text = o.optString("text")
            )
        }
        // Sources mirror the items one to one in the same order, keeping only title and url.
        val sources = items.map { i -> SearchSource(i.title, i.url) }
        return SearchResponse(4, items, sources)
    }

    /**
     * Posts one relay request on the IO dispatcher and returns the answer's JSON envelope. A 401
     * ends the session; any other non-2xx answer, or a body that is not JSON, is a FatalApiError.
     */
    private suspend fun relayPost(path: String, model: String, body: JSONObject): JSONObject = withContext(Dispatchers.IO) {
        // buildRequest checks tokenProvider again; this copy is the one sendRequest receives.
        val app = tokenProvider
            ?: throw FatalApiError("\u5bf9\u4e0d\u8d77\uff01\u521a\u521a\u7cfb\u7edf\u51fa\u4e86\u4e00\u70b9\u5c0f\u5c0f\u7684\u95ee\u9898\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u6216\u91cd\u542f\u5e94\u7528\uff0c\u591a\u8c22\uff01")
        HttpClient.sendRequest(app, buildRequest(path, model, body, null)).use { response ->
            if (response.code == 401) {
                throw SessionExpiredException("\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002")
            }
            // A missing body reads as an empty string, which for a 2xx answer then fails JSON
            // parsing.
            val text = response.body?.string().orEmpty()
            if (response.code !in 200..299) {
                throw FatalApiError("\u5bf9\u4e0d\u8d77\uff01\u521a\u521a\u7cfb\u7edf\u51fa\u4e86\u4e00\u70b9\u5c0f\u5c0f\u7684\u95ee\u9898\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u6216\u91cd\u542f\u5e94\u7528\uff0c\u591a\u8c22\uff01")
            }
            try {
                // The parsed object is the value of the try expression, and so of use and
                // withContext; use closes the response whether parsing succeeds or throws.
                JSONObject(text)
            } catch (e: org.json.JSONException) {
                throw FatalApiError("\u5bf9\u4e0d\u8d77\uff01\u521a\u521a\u7cfb\u7edf\u51fa\u4e86\u4e00\u70b9\u5c0f\u5c0f\u7684\u95ee\u9898\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u6216\u91cd\u542f\u5e94\u7528\uff0c\u591a\u8c22\uff01")
            }
        }
    }

    // Wraps the body together with the model name; the serialized payload is passed through SecretRedactor before sending.
    @JvmStatic
    fun buildRequest(path: String, model: String, body: JSONObject, options: ChatOptions?): Request {
        val app = tokenProvider
            ?: throw FatalApiError("\u5bf9\u4e0d\u8d77\uff01\u521a\u521a\u7cfb\u7edf\u51fa\u4e86\u4e00\u70b9\u5c0f\u5c0f\u7684\u95ee\u9898\uff0c\u8bf7\u60a8\u7a0d\u540e\u518d\u8bd5\u6216\u91cd\u542f\u5e94\u7528\uff0c\u591a\u8c22\uff01")
        // If tokenProvider is set but holds no access token, the session counts as expired, and
        // this is raised before any network call.
        val token = app.accessToken
            ?: throw SessionExpiredException("\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002")
        // The sent JSON has two keys, model and body; e.g. model "m" with body {"x":1} becomes an
        // envelope holding "model":"m" and "body":{"x":1} before redaction.
        val envelope = JSONObject()
        envelope.put("model", model)
        envelope.put("body", body)
        val redactedPayload = SecretRedactor.redact(envelope.toString())
        val builder = Request.Builder()
            .url(BASE_URL + path)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Content-Type", "application/json")
        // X-Purpose is sent only when options are given.
        if (options != null) {
            builder.addHeader("X-Purpose", options.purpose)
        }
        return builder.post(redactedPayload.toRequestBody("application/json".toMediaType())).build()
    }

    override suspend fun chat(
        model: String,
        extra: String,
        systemPrompt: String,
        historyJson: String,
        tools: List<FunctionSpec>,
        callback: ClickHandler,
        options: ChatOptions?
    ): Any? {
        // The system prompt is always the first message, followed by each history entry in its
        // original order.
        val messages = JSONArray()
        val sys = JSONObject()
        sys.put("role", "system")
        sys.put("content", systemPrompt)
        messages.put(sys)
        // historyJson must be a JSON array string; otherwise the JSONArray constructor throws
        // JSONException before any request is made.
        val history = JSONArray(historyJson)
        for (i in 0 until history.length()) messages.put(history.get(i))
        val body = JSONObject()
        body.put("messages", messages)
        // Temperature is fixed, and stream_options asks for usage figures; options are not put in
        // the body and go only to relayChat.
        body.put("temperature", 0.7)
        val streamOpts = JSONObject()
        streamOpts.put("include_usage", true)
        body.put("stream_options", streamOpts)
        // With no tools, the tools key is left out rather than sent empty.
        if (tools.isNotEmpty()) {
            val toolsArr = JSONArray()
            for (tool in tools) {
                val t = JSONObject()
                t.put("type", "function")
                val fn = JSONObject()
                fn.put("name", tool.name)
                fn.put("description", tool.description)
                // Each tool's parameters string is parsed into a JSON object, so malformed schema
                // text throws here.
                fn.put("parameters", JSONObject(tool.parameters))
                t.put("function", fn)
                toolsArr.put(t)
            }
            body.put("tools", toolsArr)
        }
        // The finished body, options and callback go to relayChat on the IO dispatcher, and its
        // result is returned unchanged.
        return withContext(Dispatchers.IO) { relayChat(model, body, options, callback) }
    }

    /**
     * Every ModelType is reported as supported.
     */
    override fun supports(modelType: ModelType): Boolean = true

    override fun providerName(): String = "hosted"
}
