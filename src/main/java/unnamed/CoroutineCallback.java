package unnamed;

import kotlin.jvm.functions.Function1;

/** Receives the result of a task run on a view model's scope. */
public interface CoroutineCallback extends Function1<Object, Object> {
}
