package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Run when a receive is cancelled: the element it was about to get goes to the channel's handler. */
public final class ReceiverTask implements Function1<Throwable, Unit> {
    public final Receiver receiver;
    public final Object element;
    public final byte kind;

    public ReceiverTask(Receiver receiver, Object element, byte kind) {
        this.receiver = receiver;
        this.element = element;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Throwable cause) {
        receiver.onUndeliveredElement(element);
        return Unit.INSTANCE;
    }
}
