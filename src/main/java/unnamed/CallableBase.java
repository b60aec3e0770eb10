package unnamed;

import kotlin.reflect.KCallable;

/** Kotlin reflection's KCallable, the base of FunctionModifiers (KFunction's modifiers). */
public interface CallableBase<R> extends KCallable<R> {
}
