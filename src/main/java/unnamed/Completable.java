package unnamed;

/**
 * Marks a job that is completed explicitly by its owner rather than by a body (kotlinx's
 * CompletableJob).
 */
public interface Completable {
}
