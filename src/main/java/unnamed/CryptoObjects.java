/*
 * Wraps one of three JCA primitives in the platform BiometricPrompt.CryptoObject; the class holds
 * no state.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/** The platform BiometricPrompt's crypto object around a cipher, a signature or a MAC. */
public final class CryptoObjects {
    private CryptoObjects() {
    }

    public static BiometricPrompt.CryptoObject ofCipher(Cipher cipher) {
        return new BiometricPrompt.CryptoObject(cipher);
    }

    /**
     * Each factory passes its argument straight to the matching CryptoObject constructor and
     * returns a new object on every call.
     */
    public static BiometricPrompt.CryptoObject ofSignature(Signature signature) {
        return new BiometricPrompt.CryptoObject(signature);
    }

    public static BiometricPrompt.CryptoObject ofMac(Mac mac) {
        return new BiometricPrompt.CryptoObject(mac);
    }
}
