/*
 * Completion handler that first runs a supplied action and then closes an OkHttp response. It
 * returns Unit, so it can serve as a Kotlin callback.
 */
package unnamed;

import kotlin.Unit;
import okhttp3.Response;

public final class ResponseCleanup implements ClickHandler {

    public final ClickAction action;

    public final Response response;

    public ResponseCleanup(final ClickAction action, final Response response) {
        this.action = action;
        this.response = response;
    }

    // Failures are ignored so that the response is always closed.
    @Override
    public final Object invoke(Object cause) {
        Throwable throwable = (Throwable) cause;
        try {
            // The action runs before the close, so it can still read the response.
            this.action.invoke();
        } catch (Throwable ignored) {
        }
        try {
            this.response.close();
        } catch (Throwable ignored) {
        }
        return Unit.INSTANCE;
    }
}
