/*
 * Copies a Kotlin sequence into a new mutable list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Kotlin's Sequence.toList() for Java callers. */
public final class SequenceUtils {
    private SequenceUtils() {
    }

    public static List<Object> toList(kotlin.sequences.Sequence<?> sequence) {
        ArrayList<Object> list = new ArrayList<>();
        // Drains the iterator in order, so an endless sequence never returns.
        for (Iterator<?> it = sequence.iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }
}
