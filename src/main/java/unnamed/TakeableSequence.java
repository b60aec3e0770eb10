package unnamed;

/** A sequence that can take its first n elements or drop them without walking it. */
public interface TakeableSequence<T> {
    Sequence<T> take(int n);

    Sequence<T> drop(int n);
}
