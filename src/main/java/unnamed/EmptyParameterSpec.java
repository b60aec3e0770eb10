/*
 * Algorithm parameter spec that carries no values and holds no state.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public final class EmptyParameterSpec implements AlgorithmParameterSpec {
}
