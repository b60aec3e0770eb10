package unnamed;

/**
 * Holder the slide-layout code reads before its EMU arithmetic (the Kotlin compiler's read of a
 * file-level constants class); it carries no value of its own.
 */
public final class SlideConstants {
    public static final int marker = 0;

    private SlideConstants() {
    }
}
