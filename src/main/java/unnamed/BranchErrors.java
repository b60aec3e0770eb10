package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * The failure of an exhaustive branch over an enum that met a value it does not know.
 */
public final class BranchErrors {

    private BranchErrors() {
    }

    public static void noMatch() {
        throw new NoWhenBranchMatchedException();
    }
}
