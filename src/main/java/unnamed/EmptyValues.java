/*
 * Holds one shared immutable empty List.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** Kotlin's emptyList(). */
public final class EmptyValues {
    public static final List instance = Collections.emptyList();

    private EmptyValues() {
    }
}
