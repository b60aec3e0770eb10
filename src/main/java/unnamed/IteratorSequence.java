package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A sequence that can be iterated only once: over an iterator, or guarding another sequence
 * (Kotlin's asSequence / constrainOnce). A second iterator() throws IllegalStateException.
 */
public final class IteratorSequence implements Sequence<Object> {
    private final AtomicReference<Object> source;

    public IteratorSequence(Iterator<?> iterator, byte kind) {
        this.source = new AtomicReference<>(iterator);
    }

    public IteratorSequence(kotlin.sequences.Sequence<?> sequence) {
        this.source = new AtomicReference<>(sequence);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<Object> iterator() {
        Object taken = source.getAndSet(null);
        if (taken == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        if (taken instanceof Iterator) {
            return (Iterator<Object>) taken;
        }
        return ((kotlin.sequences.Sequence<Object>) taken).iterator();
    }
}
