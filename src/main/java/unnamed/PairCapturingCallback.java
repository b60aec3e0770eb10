package unnamed;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Tag callbacks of the outline parser by kind: 13 takes a layout tag as the current section's
 * page type (first = in-section flag, second = the page type holder); 14 adds a picture tag to the
 * marks (first) while inside a section (second); 15 adds the resource a content-picture tag names
 * (first = the resources by name, second = the marks) when it is known.
 */
public final class PairCapturingCallback implements Function1<Object, Object> {
    public final Object first;
    public final Object second;
    public final byte kind;

    public PairCapturingCallback(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 13:
                if (((BoolHolder) first).value) {
                    ((ObjectHolder) second).value = value;
                }
                break;
            case 14:
                if (((BoolHolder) second).value) {
                    ((List) first).add(value);
                }
                break;
            default:
                Object resource = ((Map) first).get(value);
                if (resource != null) {
                    ((List) second).add(resource);
                }
        }
        return Unit.INSTANCE;
    }
}
