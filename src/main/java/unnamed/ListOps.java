/*
 * Static forwards to Kotlin's CollectionsKt, plus two sum loops written out here. plus builds a
 * new ArrayList and leaves both inputs unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection functions (CollectionsKt) as the Java code calls them. */
public final class ListOps {
    private ListOps() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        // The copy keeps the returned list apart from the caller's array.
        return CollectionsKt.listOf(Arrays.copyOf(elements, elements.length));
    }

    /** The elements of the collection followed by those of the iterable, in a new list. */
    public static ArrayList plus(Collection first, Iterable second) {
        ArrayList result = new ArrayList(first);
        CollectionsKt.addAll(result, second);
        return result;
    }

    public static double sumOfDouble(Iterable numbers) {
        double sum = 0.0;
        for (Object n : numbers) {
            // Every element must be a Number, or the cast throws ClassCastException. An empty
            // iterable gives 0.0.
            sum += ((Number) n).doubleValue();
        }
        return sum;
    }

    public static long sumOfLong(Iterable numbers) {
        long sum = 0L;
        for (Object n : numbers) {
            // longValue drops fractions, so 2.9 adds 2, and the long sum wraps silently on
            // overflow.
            sum += ((Number) n).longValue();
        }
        return sum;
    }

    public static Object last(List list) {
        // Throws on an empty list, while firstOrNull below returns null instead.
        return CollectionsKt.last(list);
    }

    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static List take(Iterable items, int count) {
        return CollectionsKt.take(items, count);
    }

    public static List drop(Iterable items, int count) {
        return CollectionsKt.drop(items, count);
    }
}
