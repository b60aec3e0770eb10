package unnamed;

import org.bouncycastle.crypto.params.DSAValidationParameters;

/**
 * Seed and counter that validate generated domain parameters: BouncyCastle's DSAValidationParameters.
 */
public class ValidationParams extends DSAValidationParameters {
    public ValidationParams(byte[] seed, int counter) {
        super(seed, counter);
    }
}
