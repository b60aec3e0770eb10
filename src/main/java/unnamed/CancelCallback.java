package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Response;

/** On cancellation of the waiting coroutine: cancel the call and close the streamed response. */
public final class CancelCallback extends StreamState implements Function1<Throwable, Unit> {
    public CancelCallback(Action cancelAction, Response response) {
        super(cancelAction, response);
    }

    @Override
    public Unit invoke(Throwable cause) {
        return invoke();
    }
}
