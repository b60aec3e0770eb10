package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The shared immutable empty item list.
 */
public final class EmptyItemsHolder {
    public static final List ITEMS = Collections.emptyList();

    private EmptyItemsHolder() {
    }
}
