/*
 * Turns a sequence into a string or a list, or caps it to a count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class SequencesKt extends SequenceBase {
    /**
     * Puts the separator before every element after the first, so a, b, c with ", " gives "a, b,
     * c" and an empty sequence gives an empty string; getClass throws on a null sequence.
     */
    public static String joinToString(Sequence sequence, String str) {
        sequence.getClass();
        StringBuilder sb = new StringBuilder();
        sb.append("");
        int i = 0;
        for (Iterator iterator = sequence.iterator(); iterator.hasNext(); ) {
            Object next = iterator.next();
            i++;
            if (i > 1) {
                sb.append(str);
            }
            LifecycleScopes.appendElement(sb, next, null);
        }
        sb.append("");
        return sb.toString();
    }

    /**
     * A negative count goes to ErrorThrower.fail, zero gives the shared empty sequence, and a
     * TakeableSequence applies the cap itself.
     */
    public static Sequence take(Sequence sequence, int i) {
        if (i >= 0) {
            return i == 0 ? EmptyIterable.EMPTY : sequence instanceof TakeableSequence ? ((TakeableSequence) sequence).take(i) : new TakeSequence(sequence, i);
        }
        ErrorThrower.fail(ValueUtils.concatWithInt(i, "Requested element count ", " is less than zero."));
        return null;
    }

    /**
     * No elements give EmptyList.EMPTY, one gives an immutable singleton list, and two or more
     * give a new ArrayList.
     */
    public static List toList(Sequence sequence) {
        sequence.getClass();
        Iterator iterator = sequence.iterator();
        if (!iterator.hasNext()) {
            return EmptyList.EMPTY;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return Collections.singletonList(first);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(first);
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        return arrayList;
    }
}
