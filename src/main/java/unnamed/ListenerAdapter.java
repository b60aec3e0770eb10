package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The completion handler a job is given for a ListenerHandler; it hands the cause on. */
public final class ListenerAdapter implements Function1<Throwable, Unit> {
    public final ListenerHandler handler;

    public ListenerAdapter(ListenerHandler handler) {
        this.handler = handler;
    }

    @Override
    public Unit invoke(Throwable cause) {
        return handler.invoke(cause);
    }
}
