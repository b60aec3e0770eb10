package unnamed;

/** Gives a read result, wrapping an I/O failure in an unchecked exception. */
public interface ResultProvider {
    ReadResult readOrThrow();
}
