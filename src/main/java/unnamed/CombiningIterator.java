/*
 * Lazily flattens a source by pulling one outer element at a time and draining its inner iterator
 * before moving on to the next.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

/**
 * Iterates a flattening sequence (Kotlin's flatMap): for each element of the source, the transform
 * gives an Iterable, Iterator or Sequence whose elements follow in turn.
 */
public final class CombiningIterator implements Iterator<Object> {
    private final Iterator<?> outer;
    private final Function1<Object, Object> transform;
    private Iterator<?> inner;

    public CombiningIterator(MultiIterable owner) {
        // The source must be a Sequence or an Iterable; any other type fails this cast.
        this.outer = owner.source instanceof kotlin.sequences.Sequence
                ? ((kotlin.sequences.Sequence<?>) owner.source).iterator() : ((Iterable<?>) owner.source).iterator();
        this.transform = (Function1<Object, Object>) owner.transform;
    }

    @Override
    public boolean hasNext() {
        // Loops past inner results that are empty, so an outer element mapped to an empty
        // collection yields nothing. Once an inner iterator has elements, repeated calls do not
        // invoke the transform again.
        while (inner == null || !inner.hasNext()) {
            if (!outer.hasNext()) return false;
            Object next = transform.invoke(outer.next());
            if (next instanceof Iterator) inner = (Iterator<?>) next;
            else if (next instanceof kotlin.sequences.Sequence) inner = ((kotlin.sequences.Sequence<?>) next).iterator();
            else inner = ((Iterable<?>) next).iterator();
        }
        return true;
    }

    @Override
    public Object next() {
        // hasNext first advances to the next inner iterator that has elements.
        if (!hasNext()) throw new NoSuchElementException();
        return inner.next();
    }
}
