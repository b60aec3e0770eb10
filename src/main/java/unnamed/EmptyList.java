/*
 * Supplies one shared immutable list with no elements: size is always zero and any get fails.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The shared immutable empty list (Kotlin's emptyList()); b and EMPTY are the same instance.
 */
public final class EmptyList extends AbstractList<Object> implements RandomAccess, Serializable {
    public static final EmptyList INSTANCE = new EmptyList();
    public static final EmptyList b = INSTANCE;
    public static final EmptyList EMPTY = INSTANCE;

    private EmptyList() {
    }

    @Override
    public Object get(int index) {
        // Every index is out of range, including 0, so get always throws.
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public String toString() {
        return "[]";
    }

    /**
     * Deserialising yields INSTANCE rather than a copy, so identity checks still hold.
     */
    private Object readResolve() {
        return INSTANCE;
    }
}
