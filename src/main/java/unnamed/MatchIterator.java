package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function0;
import kotlin.sequences.Sequence;

/**
 * Iterates the matches of a findAll sequence. Given an Iterable or a Sequence it walks that;
 * given a generator MatchSequence it calls the sequence's function for each next value until it
 * returns null (Kotlin's generateSequence).
 */
public final class MatchIterator implements Iterator<Object> {
    private final Iterator<?> delegate;
    private final Function0<?> generator;
    private Object nextValue;
    private int nextState = -2; // -2 not started, -1 unknown, 0 done, 1 ready

    public MatchIterator(Object source) {
        if (source instanceof MatchSequence && ((MatchSequence) source).source instanceof Function0) {
            this.generator = (Function0<?>) ((MatchSequence) source).source;
            this.delegate = null;
        } else if (source instanceof Sequence) {
            this.delegate = ((Sequence<?>) source).iterator();
            this.generator = null;
        } else {
            this.delegate = ((Iterable<?>) source).iterator();
            this.generator = null;
        }
    }

    private void calcNext() {
        nextValue = generator.invoke();
        nextState = nextValue == null ? 0 : 1;
    }

    @Override
    public boolean hasNext() {
        if (delegate != null) return delegate.hasNext();
        if (nextState < 0) calcNext();
        return nextState == 1;
    }

    @Override
    public Object next() {
        if (delegate != null) return delegate.next();
        if (nextState < 0) calcNext();
        if (nextState == 0) throw new NoSuchElementException();
        Object result = nextValue;
        nextState = -1;
        return result;
    }
}
