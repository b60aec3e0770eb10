package unnamed;

import androidx.biometric.BiometricPrompt;

/**
 * A fingerprint prompt callback: a successful authentication hands its result (with the
 * authenticated cipher) to onCipherReady, which does nothing unless a subclass acts on it.
 */
public class CallbackBase extends BiometricPrompt.AuthenticationCallback {
    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        onCipherReady(result);
    }

    public void onCipherReady(BiometricPrompt.AuthenticationResult result) {
    }
}
