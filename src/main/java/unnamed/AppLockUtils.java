/*
 * Verifies the app-lock password against a salted hash kept in SecurePrefs, throttles repeated
 * failures, and manages a hardware-backed key for fingerprint unlock. checkPassword reads a
 * "count,blockedUntil" failure record under applock_fails and refuses early while a lockout is
 * running. Otherwise it hashes the input with the stored applock_salt, compares the result with
 * applock_hash and writes the updated record back. createFingerprintKey checks getBiometricStatus
 * before replacing the keystore key, then sets the applock_finger flag that isFingerprintEnabled
 * later reads together with the salt. The remaining helpers wrap storage and character-stream
 * lookups.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.util.stream.IntStream;

import java.io.File;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.List;

import javax.crypto.KeyGenerator;

public abstract class AppLockUtils {
    /**
     * Device-protected storage stays readable before the user first unlocks the device after boot,
     * so this cache directory can be used during Direct Boot.
     */
    public static File getDeviceProtectedCodeCacheDir(Context context) {
        return context.createDeviceProtectedStorageContext().getCodeCacheDir();
    }

    public static SubmitResult checkPassword(Context context, String pass) {
        CheckResult acquire0;
        long now = System.currentTimeMillis();
        SecurePrefs prefs = SecurePrefs.instance;
        FailureRecord failCount = null;
        // The record is stored as "count,blockedUntil" in milliseconds. A missing or unparsable
        // count reads as 0, and so does a missing or unparsable time, so "3" alone becomes (3, 0).
        String raw = prefs.getAppLockValue(context, "applock_fails");
        FailureRecord finalState = null;
        if (raw != null) {
            List<String> parts = StringUtils.split(raw, new char[]{','});
            String n1 = (String) CollectionUtils.getOrNull(0, parts);
            int n = 0;
            if (n1 != null) {
                Integer num = StringParser.toIntOrNull(10, n1);
                if (num != null) {
                    n = num.intValue();
                }
            }
            String s = (String) CollectionUtils.getOrNull(1, parts);
            if (s != null) {
                Long time = StringParser.toLongOrNull(s);
                if (time != null) {
                    failCount = new FailureRecord(n, time.longValue());
                }
            }
            if (failCount == null) {
                failCount = new FailureRecord(n, 0);
            }
            finalState = failCount;
        }
        if (finalState == null) {
            finalState = new FailureRecord(0, 0);
        }
        // While a lockout runs, the password is not hashed or checked at all, and the stored
        // record is left as it is.
        if (now < finalState.blockedUntil) {
            return TemporarilyLocked.INSTANCE;
        }
        String salt = prefs.getAppLockValue(context, "applock_salt");
        String result = prefs.getAppLockValue(context, "applock_hash");
        // Without both a salt and a stored hash no password has been set up, so nothing can match.
        if (salt == null || result == null) {
            return Failure.INSTANCE;
        }
        String hashed = AppUtils.hashPassword(pass, salt);
        Charset UTF_8 = Charsets2.utf8;
        byte[] bytes = hashed.getBytes(UTF_8);
        byte[] myBytes = result.getBytes(UTF_8);
        // MessageDigest.isEqual compares the two UTF-8 encoded hashes without stopping at the
        // first differing byte.
        if (MessageDigest.isEqual(bytes, myBytes)) {
            // Removing the record on a match makes the next failure count start again from one.
            prefs.setAppLockValue(context, "applock_fails", null);
            return Failure.INSTANCE;
        }

        // Each wrong entry counts one more failure and picks a penalty: below 5 none, exactly 5 a
        // 60-second lockout, 6 to 9 a countdown of 10 minus n (n = 7 leaves 3), and 10 or more the
        // max-attempts case. Every branch except the fifth failure writes blockedUntil 0, which
        // clears any earlier lockout.
        int n = finalState.count + 1;
        MaxAttemptsPenalty maxAttempts = MaxAttemptsPenalty.INSTANCE;
        NoPenalty noPenalty = NoPenalty.INSTANCE;
        TimedLockPenalty timedLock = TimedLockPenalty.INSTANCE;

        if (n >= 10) {
            acquire0 = new CheckResult(new FailureRecord(n, 0), maxAttempts);
        } else if (n > 5) {
            // After the 60-second lockout ends, the stored count is still 5, so the next failure
            // is the sixth and reports 4 attempts left.
            acquire0 = new CheckResult(new FailureRecord(n, 0), new RemainingAttemptsPenalty(10 - n));
        } else if (n != 5) {
            acquire0 = new CheckResult(new FailureRecord(n, 0), noPenalty);
        } else {
            acquire0 = new CheckResult(
                    new FailureRecord(n, now + 60000L), timedLock
            );
        }

        FailureRecord failureState = (FailureRecord) acquire0.first;
        FailurePenalty strategy = (FailurePenalty) acquire0.second;
        // For example, the fifth failure at now = 1000 saves "5,61000".
        String fullValuePerSave = failureState.count + "," + failureState.blockedUntil;
        prefs.setAppLockValue(context, "applock_fails", fullValuePerSave);
        // Identity checks map each shared penalty instance to its result: no penalty gives
        // WrongPassword, the timed lock gives TemporarilyLocked, and a countdown carries its
        // remaining attempts.
        if (Logger2.isSame(strategy, noPenalty)) {
            return WrongPassword.INSTANCE;
        } else if (Logger2.isSame(strategy, timedLock)) {
            return TemporarilyLocked.INSTANCE;
        } else if (strategy instanceof RemainingAttemptsPenalty) {
            int remain = ((RemainingAttemptsPenalty) strategy).remaining;
            return new AttemptsRemaining(remain);
        } else if (Logger2.isSame(strategy, maxAttempts)) {
            return Success.INSTANCE;
        }
        Logger.throwUnexpectedBranch();
        return null;
    }

    public static void createFingerprintKey(Context context) {
        // Nothing happens unless biometrics are READY, and in that case the applock_finger flag is
        // not touched.
        if (getBiometricStatus(context) == LoadState.READY) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // Any earlier key under this alias is removed first, and a failure here is
                // ignored, so a missing entry or a keystore error does not stop generation.
                keyStore.deleteEntry("huibrain_applock_finger");
            } catch (Exception e) {
            }
            try {
                // The AES key can be used only for GCM without padding, and only after the user
                // authenticates.
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                        "huibrain_applock_finger",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setUserAuthenticationRequired(true);
                // setInvalidatedByBiometricEnrollment exists from API 24; on those versions,
                // enrolling a new fingerprint makes the key permanently unusable.
                if (Build.VERSION.SDK_INT >= 24) {
                    builder.setInvalidatedByBiometricEnrollment(true);
                }
                KeyGenParameterSpec kpp = builder.build();
                KeyGenerator keyGenerator = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
                );
                keyGenerator.init(kpp);
                keyGenerator.generateKey();
                // The flag is set only after generateKey returns without throwing.
                SecurePrefs.instance.setAppLockValue(context, "applock_finger", "1");
            } catch (Exception e) {
                // Only the exception's class name is logged, not its message.
                AppLog.logError(
                        "PhoneAppLock",
                        "生成指纹钥匙失败：" + e.getClass().getSimpleName()
                );
            }
        }
    }

    public static IntStream charStream(CharSequence value) {
        return Logger.chars(value);
    }

    public static boolean isFingerprintEnabled(Context context) {
        SecurePrefs prefs = SecurePrefs.instance;
        // Fingerprint unlock counts as enabled only when a password salt exists as well as the
        // flag being "1"; a missing salt turns it off whatever the flag says.
        return prefs.getAppLockValue(context, "applock_salt") != null
                && Logger2.isSame(prefs.getAppLockValue(context, "applock_finger"), "1");
    }

    /**
     * 返回 0 =可用
     * <p>
     * 返回 11 =系统未录入指纹
     * <p>
     * 不返回 0 和 11 =不支持
     */
    public static LoadState getBiometricStatus(Context context) {
        int code = new BiometricStatus(new AppContext(
                context, (byte) 2
        )).canAuthenticate(15);
        if (code != 0) {
            if (code != 11) {
                return LoadState.UNSUPPORTED;
            }
            return LoadState.NONE_ENROLLED;
        }
        return LoadState.READY;
    }

    public static IntStream codePointStream(CharSequence value) {
        return Logger.codePoints(value);
    }
}
