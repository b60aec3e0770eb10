package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument block; Room runs the DAO ones with the database connection (kotlin's Function1).
 */
public interface ResponseCallback extends Function1<Object, Object> {
}
