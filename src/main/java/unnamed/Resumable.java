package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A continuation the coroutine machinery resumes (kotlin's Continuation).
 */
public interface Resumable<T> extends Continuation<T> {
}
