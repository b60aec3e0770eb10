package unnamed;

/** Something that is told of an error (CallbackAdapter kind 0 hands the caught throwable to it). */
public interface ErrorReporter {
    void report(Throwable error);
}
