package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Collects a tag value into a holder: kind 1 keeps it as the holder's value, kind 2 adds it to
 * the holder's list, kind 3 adds the numbered picture reference it holds ("page|title|name") to
 * the holder's list when it parses.
 */
public final class HolderCallback implements Function1<Object, Object> {
    public final ObjectHolder holder;
    public final byte kind;

    public HolderCallback(ObjectHolder holder, byte kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 1:
                holder.value = value;
                break;
            case 2:
                ((List) holder.value).add(value);
                break;
            default:
                FillMark mark = PptOutlineParser.parseNumberedRef((String) value);
                if (mark != null) {
                    ((List) holder.value).add(mark);
                }
        }
        return Unit.INSTANCE;
    }
}
