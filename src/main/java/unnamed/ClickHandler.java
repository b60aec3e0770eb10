package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback: kotlin's Function1 under the name the app's code uses.
 */
public interface ClickHandler extends Function1<Object, Object> {
}
