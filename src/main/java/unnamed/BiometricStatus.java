package unnamed;

import androidx.biometric.BiometricManager;

/**
 * Whether this phone can unlock the app by fingerprint: androidx's BiometricManager for the
 * source's application context.
 */
public final class BiometricStatus {
    private final BiometricManager manager;

    public BiometricStatus(AppContext source) {
        this.manager = BiometricManager.from(source.appContext);
    }

    /** 0 when usable, 11 when no fingerprint is enrolled, another code when unsupported. */
    public int canAuthenticate(int authenticators) {
        return manager.canAuthenticate(authenticators);
    }
}
