package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import okhttp3.Response;

/**
 * Stops a streamed response: cancels the call, then closes the response so a blocked read ends.
 * Run by the idle watchdog (invoke()).
 */
public class StreamState implements Function0<Unit> {
    public final Action cancelAction;
    public final Response response;

    public StreamState(Action cancelAction, Response response) {
        this.cancelAction = cancelAction;
        this.response = response;
    }

    @Override
    public Unit invoke() {
        try {
            if (cancelAction != null) {
                cancelAction.invoke();
            }
        } finally {
            response.close();
        }
        return Unit.INSTANCE;
    }
}
