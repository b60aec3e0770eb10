/*
 * Walks a CharSequence by an index that starts at 0 and rises by one per nextChar; hasNext rereads
 * length on every call.
 */
package unnamed;

import kotlin.collections.CharIterator;

/** The chars of a CharSequence in order (kotlin.text's CharSequence.iterator()). */
public final class CharSequenceIterator extends CharIterator {
    public final CharSequence source;
    public int index;

    public CharSequenceIterator(CharSequence source) {
        this.source = source;
    }

    @Override
    public char nextChar() {
        return source.charAt(index++);
    }

    @Override
    public boolean hasNext() {
        return index < source.length();
    }
}
