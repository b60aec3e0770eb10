package unnamed;

import java.util.Arrays;
import java.util.List;

/** Kotlin's listOf(vararg) for Java callers. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static List<String> listOf(String[] items) {
        return Arrays.asList(items);
    }
}
