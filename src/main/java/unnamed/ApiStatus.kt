package unnamed

import android.content.Context
import okhttp3.Request

/**
 * The signed-in account's status on the app's server: its quota answer (GET /pay/balance, data
 * total_yuan), which also tells an expired session (ApiFailure.Expired) or a network failure.
 */
suspend fun ApiClient.Companion.fetchStatus(context: Context): ApiResult =
    AuthApi.execute(
        SessionStore.getInstance(context),
        Request.Builder().url("https://api.service.example/pay/balance").get().build()
    )
