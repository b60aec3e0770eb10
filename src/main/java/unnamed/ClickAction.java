package unnamed;

import kotlin.jvm.functions.Function0;

/** A no-argument action run on a click or a cancel (Kotlin's Function0). */
public interface ClickAction extends Function0<Object> {
}
