package unnamed;

import android.hardware.biometrics.BiometricPrompt;
import android.security.identity.IdentityCredential;

/** The platform BiometricPrompt's crypto object around an identity credential (API 30). */
public final class IdentityCryptoObjects {
    private IdentityCryptoObjects() {
    }

    public static BiometricPrompt.CryptoObject of(IdentityCredential credential) {
        return new BiometricPrompt.CryptoObject(credential);
    }
}
