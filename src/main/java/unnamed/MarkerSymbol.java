package unnamed;

/**
 * A unique marker value of the coroutine helpers (kotlinx's Symbol): compared by identity, shown
 * as its name in angle brackets.
 */
public final class MarkerSymbol {
    public final String symbol;
    public final byte kind;

    public MarkerSymbol(String symbol, byte kind) {
        this.symbol = symbol;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
