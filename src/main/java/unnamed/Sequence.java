package unnamed;

/** Kotlin's Sequence under the name the library copies in this package implement. */
public interface Sequence<T> extends kotlin.sequences.Sequence<T> {
}
