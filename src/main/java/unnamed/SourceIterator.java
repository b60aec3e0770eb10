/*
 * Yields only the source items for which the predicate returns Boolean.TRUE, looking one item
 * ahead. hasNext and next both call calcNext when the state is unknown. calcNext pulls from the
 * source until it finds a match or reaches the end. next then hands back the buffered item and
 * resets the state, so the following call looks ahead again.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

/** Iterates a filtering sequence (Kotlin's filter): the source elements the predicate accepts. */
public final class SourceIterator implements Iterator<Object> {
    private final Iterator<?> source;
    private final Function1<Object, Object> predicate;
    private Object nextItem;
    private int state = -1; // -1 unknown, 0 done, 1 ready

    public SourceIterator(MultiIterable owner) {
        // The owner's source must be either a Kotlin Sequence or an Iterable; any other type fails
        // the cast.
        this.source = owner.source instanceof kotlin.sequences.Sequence
                ? ((kotlin.sequences.Sequence<?>) owner.source).iterator() : ((Iterable<?>) owner.source).iterator();
        this.predicate = (Function1<Object, Object>) owner.transform;
    }

    private void calcNext() {
        while (source.hasNext()) {
            Object item = source.next();
            // Any other result, including null or a non-Boolean value, rejects the item.
            if (Boolean.TRUE.equals(predicate.invoke(item))) {
                nextItem = item;
                state = 1;
                return;
            }
        }
        state = 0;
    }

    @Override
    public boolean hasNext() {
        if (state == -1) calcNext();
        return state == 1;
    }

    @Override
    public Object next() {
        if (state == -1) calcNext();
        if (state == 0) throw new NoSuchElementException();
        Object result = nextItem;
        // Clears the reference so the iterator does not keep the returned item alive.
        nextItem = null;
        state = -1;
        return result;
    }
}
