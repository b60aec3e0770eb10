package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument function (a suspend lambda's (receiver, continuation) entry): kotlin's Function2.
 */
public interface CoroutineFunction extends Function2<Object, Object, Object> {
}
