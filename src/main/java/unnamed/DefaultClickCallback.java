package unnamed;

/**
 * The do-nothing callback: the initial click action of list-row buttons before a row is bound,
 * and the callbacks a caller has no use for.
 */
public final class DefaultClickCallback implements Action {
    public final byte kind;

    public DefaultClickCallback(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
