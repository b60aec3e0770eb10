package unnamed;

import java.util.Comparator;

/** Longer tags first, so an alternation of them matches the longest tag. */
public final class TagComparator implements Comparator<Object> {
    public final byte kind;

    public TagComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(((String) b).length(), ((String) a).length());
    }
}
