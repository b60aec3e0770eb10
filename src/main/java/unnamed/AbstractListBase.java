package unnamed;

import java.util.AbstractList;

/** The base of the mutable list copies: java.util.AbstractList with Kotlin's removeAt. */
public abstract class AbstractListBase extends AbstractList<Object> {
    protected AbstractListBase(int marker) {
    }

    public abstract Object removeAt(int index);

    @Override
    public Object remove(int index) {
        return removeAt(index);
    }
}
