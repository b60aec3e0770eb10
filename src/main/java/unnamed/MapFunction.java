package unnamed;

/**
 * A mapping of the chat's state. Kind 9: whether a reply is running (a ReplyState).
 */
public final class MapFunction implements ClickHandler {
    public final byte kind;

    public MapFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object state) {
        return state instanceof ReplyState;
    }
}
