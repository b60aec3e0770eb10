/*
 * Three-argument function that ignores its first and third arguments and returns a new
 * ReceiverTask built from the receiver and the second argument.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class ThreeArgLambda extends Lambda<Object> implements RetryCallback {

    public final Receiver receiver;

    public ThreeArgLambda(Receiver receiver) {
        // 3 is the function's arity.
        super(3);
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        return new ReceiverTask(this.receiver, second, (byte) 1);
    }

}
