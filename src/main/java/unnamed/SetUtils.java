package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Kotlin's setOf / toList / copyOfRange / copyInto for arrays, for Java callers. */
public final class SetUtils {
    private SetUtils() {
    }

    /** An ordered read-only set of the items. */
    public static <T> Set<T> setOf(T[] items) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
    }

    public static Set<String> setOfArray(String[] items) {
        return setOf(items);
    }

    public static <T> List<T> toList(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static Object[] copyRange(Object[] items, int fromIndex, int toIndex) {
        return Arrays.copyOfRange(items, fromIndex, toIndex);
    }

    /** Copies source[startIndex, endIndex) into destination from destinationOffset on. */
    public static Object[] copyInto(Object[] source, Object[] destination, int destinationOffset,
                                    int startIndex, int endIndex) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }
}
