/*
 * Maps a Sequence lazily: each next call pulls one item from the owner's source and applies the
 * owner's transform to it, without caching the result. Removing elements is not supported.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class MappingIterator implements Iterator, ResettableIterator {
    public final MultiIterable owner;
    public final Iterator sourceIterator;

    public MappingIterator(MultiIterable owner) {
        this.owner = owner;
        // The source iterator is taken once here, so each MappingIterator makes a single pass, and
        // hasNext follows the source exactly.
        this.sourceIterator = ((Sequence) owner.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.sourceIterator.hasNext();
    }

    @Override
    public final Object next() {
        return ((Function1) this.owner.transform).invoke(this.sourceIterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
