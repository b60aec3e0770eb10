/*
 * Static collection helpers, most of which pass their arguments straight to Kotlin's
 * CollectionsKt. getOrNull and copyOf are written out here, joinToString turns a default mask into
 * arguments, and chunked takes its size first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Static collection helpers over Kotlin's CollectionsKt (joinToString, getOrNull, drop, take,
 * chunked...), in the argument order the app's Java code calls them.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * joinToString with the defaults that mask marks: 2 prefix "", 4 postfix "", 32 no transform
     * (62 = only the separator given).
     */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Function1 transform, int mask) {
        // Each mask bit swaps one argument for its default. For example, mask 6 empties prefix and
        // postfix but keeps the transform. The limit stays -1, meaning no truncation, so the "..."
        // marker never appears.
        return CollectionsKt.joinToString(items, separator, (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix,
                -1, "...", (mask & 32) != 0 ? null : transform);
    }

    /** joinToString with a separator and a transform of each element. */
    public static <T> String join(Iterable<? extends T> items, CharSequence separator,
            Function1<? super T, ? extends CharSequence> transform) {
        // Prefix and postfix are always empty here, and there is no length limit.
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", transform);
    }

    public static <T> T getOrNull(int index, List<? extends T> list) {
        // An index of -1, or one equal to size(), gives null instead of throwing; for example,
        // index 3 on a 3-element list gives null. A null element also gives null, so null alone
        // does not prove the index was out of range.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> List<T> toReadOnly(Iterable<? extends T> items) {
        // Makes the same CollectionsKt.toList copy that toList does.
        return CollectionsKt.toList(items);
    }

    /** A mutable copy. */
    public static <T> List<T> copyOf(Collection<? extends T> items) {
        return new ArrayList<>(items);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }

    public static <T> List<T> drop(Iterable<? extends T> items, int count) {
        // A negative count makes CollectionsKt throw IllegalArgumentException, and a count above
        // the size gives an empty list.
        return CollectionsKt.drop(items, count);
    }

    public static <T> List<T> take(Iterable<? extends T> items, int count) {
        // A negative count throws IllegalArgumentException, and a count above the size returns
        // every item.
        return CollectionsKt.take(items, count);
    }

    public static <T> T first(Iterable<? extends T> items) {
        // Throws NoSuchElementException when the iterable is empty; use firstOrNull to get null
        // instead.
        return CollectionsKt.first(items);
    }

    public static <T> T firstOrNull(Iterable<? extends T> items) {
        return CollectionsKt.firstOrNull(items);
    }

    public static <T> T last(List<? extends T> list) {
        // Throws NoSuchElementException on an empty list.
        return CollectionsKt.last(list);
    }

    public static <T> T lastOrNull(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** Sorted in natural order. */
    public static <T extends Comparable<? super T>> List<T> sortedList(Iterable<? extends T> items) {
        return CollectionsKt.sorted(items);
    }

    public static <T> List<T> distinct(Iterable<? extends T> items) {
        // Keeps the first occurrence of each element, in iteration order, judged by equals and
        // hashCode.
        return CollectionsKt.distinct(items);
    }

    public static <T> List<T> filterNotNull(Iterable<? extends T> items) {
        return CollectionsKt.filterNotNull(items);
    }

    public static <T> List<T> plus(Collection<? extends T> items, T element) {
        return CollectionsKt.plus(items, element);
    }

    /** The items in lists of size elements each; the last may be shorter. */
    public static <T> ArrayList<List<T>> chunked(int size, Iterable<? extends T> items) {
        // Size comes before items, the reverse of CollectionsKt.chunked, and the result is copied
        // into an ArrayList. Size must be positive or CollectionsKt throws. For example, 5 items
        // with size 2 give [[a,b],[c,d],[e]].
        return new ArrayList<>(CollectionsKt.chunked(items, size));
    }
}
