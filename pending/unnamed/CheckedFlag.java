package unnamed;

public final class CheckedFlag extends Job2 implements Completable {
    /**
     * Passes the flag straight to Job2.
     */
    public CheckedFlag(boolean z) {
        super(z);
    }
}
