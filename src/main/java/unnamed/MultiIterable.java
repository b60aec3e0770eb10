/*
 * Holds a source and a transform. iterator() hands out one of three iterator classes, picked by
 * the kind byte and built from this object. The two-argument constructor always uses kind 2, the
 * mapping iterator.
 */
package unnamed;

import java.util.Iterator;

public final class MultiIterable implements Sequence {
    /** Selects which iterator {@link #iterator()} hands out. */
    public final byte kind;
    public final Object source;
    public final Object transform;

    public MultiIterable(Sequence source, ClickHandler transform) {
        this.kind = (byte) 2;
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new CombiningIterator(this);
            case 1:
                return new SourceIterator(this);
            // Kind 2 and any other unlisted value get the mapping iterator.
            default:
                return new MappingIterator(this);
        }
    }

    public MultiIterable(Object source, Object transform, byte kind) {
        this.kind = kind;
        this.source = source;
        this.transform = transform;
    }
}
