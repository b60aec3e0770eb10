/*
 * Biometric callback for the lock screen. It takes the cipher from the authenticated crypto object
 * and runs doFinal on a one-byte input, and it dismisses the lock only when that call returns
 * output.
 */
package unnamed;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricPrompt.AuthenticationResult;

import com.zaltetor.huibrain2.ui.LockActivity;

import javax.crypto.Cipher;

public final class CipherCheckCallback extends CallbackBase {
    public final LockActivity activity;

    public CipherCheckCallback(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCipherReady(AuthenticationResult result) {
        BiometricPrompt.CryptoObject configuration = result.getCryptoObject();
        // A missing crypto object yields a null cipher, which also keeps the lock in place.
        Cipher cipher = configuration != null ? configuration.getCipher() : null;
        try {
            // the lock is only dismissed when the cipher can actually run
            if ((cipher != null ? cipher.doFinal(new byte[]{1}) : null) == null) {
                return;
            }
        } catch (Exception e) {
            // Any exception from doFinal, such as from an uninitialized cipher, keeps the lock
            // shown.
            return;
        }
        int noFlags = LockActivity.NO_FLAGS;
        this.activity.dismissLock();
    }
}
