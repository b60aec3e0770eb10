package unnamed;

import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Small one-argument callbacks by kind: 8 gives the text of a Markdown link match ([text](url));
 * 21 and 27 quote a tag for use in a regex alternation; the other kinds take a tag value they do
 * not need and do nothing.
 */
public final class TraceFilter implements Function1<Object, Object> {
    public final byte kind;

    public TraceFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 8:
                return ((RegexMatchResult) value).getGroups().get(1);
            case 21:
            case 27:
                return Pattern.quote((String) value);
            default:
                return Unit.INSTANCE;
        }
    }
}
