package unnamed

import okhttp3.Call
import okhttp3.Response

/** An answered HTTP call (HttpClient.enqueueCall): the call, to cancel a stream, and its response. */
data class HttpResult(val call: Call, val response: Response)
