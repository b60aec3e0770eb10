/*
 * Action that ends by opening the app-lock settings dialog with its six stored callbacks. kind 0
 * first wipes the stored lock values and the keystore entry. Any other kind first saves the
 * normalized account email as the suggested value.
 */
package unnamed;

import android.app.Activity;

import java.security.KeyStore;
import java.util.Locale;

public final class AppLockResetTask implements Action {

  public final HostContext prefs;
  public final Activity activity;
  public final ClickHandler onPinSet;
  public final Action onPinCleared;
  public final Action onFingerprintSet;
  public final Action onFingerprintCleared;
  public final Action onLockOut;
  public final Action onUnlock;
  public final byte kind;

  public AppLockResetTask(HostContext hostContext, Activity activity, ClickHandler clickHandler, Action action, Action action2, Action action3, Action action4, Action action5, byte b) {
    this.kind = b;
    this.prefs = hostContext;
    this.activity = activity;
    this.onPinSet = clickHandler;
    this.onPinCleared = action;
    this.onFingerprintSet = action2;
    this.onFingerprintCleared = action3;
    this.onLockOut = action4;
    this.onUnlock = action5;
  }

  @Override
  public final Object invoke() {
    int i = this.kind;
    Object unitValue = UnitValue.INSTANCE;
    switch (i) {
      case 0:
        // A reset writes null to each of the five lock keys (salt, hash, fail count, locked flag,
        // fingerprint flag).
        for (Object key : CollectionUtils2.listOf(new String[]{"applock_salt", "applock_hash", "applock_fails", "applock_locked", "applock_finger"})) {
          SecurePrefs.instance.setAppLockValue(this.prefs, (String) key, null);
        }
        // Keystore errors, such as an unavailable provider or a missing entry, are swallowed, so
        // the dialog still opens.
        try {
          KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
          // AndroidKeyStore must be loaded, with a null parameter, before entries can be deleted.
          keyStore.load(null);
          keyStore.deleteEntry("huibrain_applock_finger");
        } catch (Exception ignored) {
        }
        SettingsDialogs.showAppLockDialog(this.activity, this.onPinSet, this.onPinCleared, this.onFingerprintSet,
            this.onFingerprintCleared, this.onLockOut, this.onUnlock);
        return unitValue;
      default:
        String authAccountEmail = SecurePrefs.instance.getAuthAccountEmail(this.prefs);
        // The email is trimmed and lower-cased with Locale.ROOT, so the result does not depend on
        // the device language; for example " Ab " becomes "ab".
        String trim = authAccountEmail != null ? StringUtils.trim(authAccountEmail).toString() : null;
        String suggested = null;
        if (trim != null) {
          String lowerCase = trim.toLowerCase(Locale.ROOT);
          lowerCase.getClass();
          if (lowerCase.length() > 0) {
            suggested = lowerCase;
          }
        }
        // A missing or blank email leaves any existing suggestion untouched.
        if (suggested != null) {
          SecurePrefs.instance.setAppLockValue(this.prefs, "applock_suggested", suggested);
        }
        SettingsDialogs.showAppLockDialog(this.activity, this.onPinSet, this.onPinCleared, this.onFingerprintSet,
            this.onFingerprintCleared, this.onLockOut, this.onUnlock);
        return unitValue;
    }
  }
}
