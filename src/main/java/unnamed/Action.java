package unnamed;

import kotlin.jvm.functions.Function0;

/** A no-argument callback: Kotlin's Function0 under the name the app's Java code uses. */
public interface Action extends Function0<Object> {
}
