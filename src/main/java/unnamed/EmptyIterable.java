/*
 * Shared empty sequence: take and drop return the same EMPTY instance for any count, and iteration
 * uses EmptyIterators.INSTANCE.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Sequence, TakeableSequence {
    public static final EmptyIterable EMPTY = new EmptyIterable();

    @Override
    public final Sequence take(int i) {
        return EMPTY;
    }

    @Override
    public final Sequence drop(int i) {
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return EmptyIterators.INSTANCE;
    }
}
