package unnamed;

import kotlin.Unit;

import okhttp3.Call;

/**
 * A reference to a call's cancel(), bound to the call: handed to the stream parser so that it can
 * stop the request.
 */
public final class CancelReference extends BoundFunctionReference implements Action {
    public final byte kind;

    public CancelReference(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ((Call) this.receiver).cancel();
        return Unit.INSTANCE;
    }
}
