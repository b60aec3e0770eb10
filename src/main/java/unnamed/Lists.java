package unnamed;

import java.util.Collections;
import java.util.List;

/** Kotlin's listOf(element): an immutable one-element list. */
public final class Lists {

    private Lists() {
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
