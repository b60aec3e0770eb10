/*
 * Presents either a ready iterator or a regex with its input as one sequence. iterator() tells the
 * two apart by input, handing back the stored iterator itself or walking the matches one step
 * ahead.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A lazy sequence: either the matches of a Regex in an input (Regex.findAll), or the elements of an
 * iterator (kind 3, which can be walked once).
 */
public final class TaggedIterable implements Sequence<Object>, Iterable<Object> {
    public final byte kind;
    public final Object source;
    public final CharSequence input;

    public TaggedIterable(Iterator<?> iterator, byte kind) {
        this.kind = kind;
        this.source = iterator;
        this.input = null;
    }

    TaggedIterable(Regex regex, CharSequence input) {
        this.kind = 0;
        this.source = regex;
        this.input = input;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<Object> iterator() {
        // The iterator constructor leaves input null. That form returns the same stored iterator
        // on every call, so a second walk finds it used up.
        if (input == null) {
            return (Iterator<Object>) source;
        }
        return new Iterator<Object>() {
            // The first match is searched from index 0 as soon as iterator() is called, which
            // makes hasNext() a plain null test.
            private RegexMatchResult next = ((Regex) source).find(0, input);

            @Override
            public boolean hasNext() {
                return next != null;
            }

            @Override
            public Object next() {
                RegexMatchResult current = next;
                if (current == null) {
                    throw new NoSuchElementException();
                }
                // Fetches the following match before returning current; null here ends the walk.
                next = current.next();
                return current;
            }
        };
    }
}
