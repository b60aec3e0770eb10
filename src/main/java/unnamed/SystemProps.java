package unnamed;

/** The class kotlinx's system-property helpers live in; MainDispatcherLoader reads it first so it is loaded. */
public final class SystemProps {
    public static final int value = 0;

    private SystemProps() {
    }
}
