/*
 * Sequence view that skips the first count elements of source. drop and take build new views over
 * the same source instead of stacking wrappers, unless the combined count overflows int.
 */
package unnamed;

import java.util.Iterator;

public final class SlicedSequence implements Sequence<Object>, TakeableSequence<Object> {
    public final Sequence<Object> source;
    public final int count;

    public SlicedSequence(Sequence<Object> sequence, int count) {
        this.source = sequence;
        this.count = count;
        // A negative count goes to Errors.checkCount; the throw null after it runs only if that
        // call returns.
        if (count >= 0) {
            return;
        }
        Errors.checkCount(count, 46, "count must be non-negative, but was ");
        throw null;
    }

    @Override
    public final Sequence<Object> take(int n) {
        int count = this.count;
        int end = count + n;
        // For example, count 3 with take 4 gives a Slice of source from 3 to 7. If count + n
        // overflows, the sum turns negative and a TakeSequence over this is used instead.
        return end < 0 ? new TakeSequence(this, n) : new Slice(this.source, count, end);
    }

    @Override
    public final Iterator<Object> iterator() {
        return new SlicedIterator(this);
    }

    @Override
    public final Sequence<Object> drop(int n) {
        int total = this.count + n;
        // For example, count 3 with drop 2 gives one view of source that skips 5. On overflow,
        // this view is wrapped instead.
        return total < 0 ? new SlicedSequence(this, n) : new SlicedSequence(this.source, total);
    }
}
