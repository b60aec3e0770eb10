/*
 * Builds a single encrypted preferences store on first use and caches it for the process. It
 * offers typed operations on that store: removing sign-in data, wiping everything but device_id,
 * reading the account email, reading and writing keys that start with applock_, and setting the
 * app-lock password. Both clearing paths finish by calling pruneInvalidTokens, which rebuilds
 * SecretRedactor.activePatterns from the token values still stored. Every operation reaches the
 * store through getPrefs, so the first call of any kind creates the key and the file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SecurePrefs {
    /**
     * Volatile, so a thread reading it outside the lock sees a fully built instance. It stays null
     * until getPrefs first succeeds.
     */
    public static volatile EncryptedSharedPreferences cachedPrefs;
    public static final SecurePrefs instance = new SecurePrefs();
    /** The same single instance under the name the Kotlin-style callers use. */
    public static final SecurePrefs INSTANCE = instance;

    /**
     * Double-checked locking: the unlocked read serves the common case, and the second read inside
     * synchronized(this) stops two threads that both saw null from each building a store.
     */
    public final EncryptedSharedPreferences getPrefs(Context context) {
        EncryptedSharedPreferences encryptedSharedPreferences = cachedPrefs;
        if (encryptedSharedPreferences != null) {
            return encryptedSharedPreferences;
        }
        synchronized (this) {
            EncryptedSharedPreferences encryptedSharedPreferences2 = cachedPrefs;
            if (encryptedSharedPreferences2 != null) {
                return encryptedSharedPreferences2;
            }
            // The store outlives the caller in a static field, so it is built from the application
            // context rather than from the context passed in.
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            // The key alias and file name must stay unchanged, or values stored earlier can no
            // longer be decrypted.
            // MasterKey and EncryptedSharedPreferences declare checked exceptions, which pass on
            // unchanged, as they would from Kotlin.
            try {
            MasterKey masterKey = new MasterKey.Builder(applicationContext, "huibrain2_master_key").setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            masterKey.getClass();
            SharedPreferences create = EncryptedSharedPreferences.create(applicationContext, "huibrain2_secure", masterKey, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            create.getClass();
            EncryptedSharedPreferences encryptedSharedPreferences3 = (EncryptedSharedPreferences) create;
            // The store is cached only after both builders succeed, so a thrown exception leaves
            // cachedPrefs null and the next call tries again.
            cachedPrefs = encryptedSharedPreferences3;
            return encryptedSharedPreferences3;
            } catch (java.security.GeneralSecurityException | java.io.IOException e) {
                throw SecurePrefs.<RuntimeException>rethrow(e);
            }
        }
    }

    public static void clearAuth(Context context) {
        context.getClass();
        // apply updates the in-memory values at once, so the prune below already sees the tokens
        // gone even while the disk write may still be pending.
        SharedPreferences.Editor editor = instance.getPrefs(context).edit();
        editor.remove("auth_access_token").remove("auth_refresh_token").remove("auth_account_email").apply();
        instance.pruneInvalidTokens(context);
    }

    public final boolean clearExceptDeviceId(Context context) {
        String str;
        context.getClass();
        EncryptedSharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.getClass();
        Set keySet = prefs.getAll().keySet();
        // Keys are collected first and removed afterwards. device_id is the only key kept, and a
        // store holding nothing else commits an empty edit.
        ArrayList arrayList = new ArrayList();
        Iterator it = keySet.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            str = "device_id";
            if (!hasNext) {
                break;
            }
            Object next = it.next();
            if (!Log2.areEqual((String) next, str)) {
                arrayList.add(next);
            }
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            edit.remove((String) it2.next());
        }
        // commit writes synchronously, and its result is what clearAll reports. Pruning runs
        // whether or not the commit succeeded.
        boolean commit = edit.commit();
        pruneInvalidTokens(context);
        return commit;
    }

    public final String getAuthAccountEmail(Context context) {
        context.getClass();
        String string = getPrefs(context).getString("auth_account_email", null);
        // A missing value and a blank one both come back as null, so callers see a single absent
        // case.
        if (string == null || StringUtils.isBlank(string)) {
            return null;
        }
        return string;
    }

    public final String getAppLockValue(Context context, String str) {
        context.getClass();
        // Only keys with the applock_ prefix are served; any other key goes to
        // Errors.throwIllegalArgument instead of a read, which keeps these accessors away from the
        // token entries.
        if (!TemplateUtils.startsWith(str, "applock_", false)) {
            Errors.throwIllegalArgument("Failed requirement.");
            return null;
        }
        String string = getPrefs(context).getString(str, null);
        if (string == null || StringUtils.isBlank(string)) {
            return null;
        }
        return string;
    }

    public final void setAppLockValue(Context context, String str, String str2) {
        context.getClass();
        str.getClass();
        if (!TemplateUtils.startsWith(str, "applock_", false)) {
            Errors.throwIllegalArgument("Failed requirement.");
            return;
        }
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.getClass();
        // A null value deletes the key rather than storing null. commit is synchronous, and its
        // result is ignored.
        if (str2 == null) {
            edit.remove(str);
        } else {
            edit.putString(str, str2);
        }
        edit.commit();
    }

    /**
     * Rebuilds the redaction list from scratch. It keeps non-blank string values stored under the
     * three token keys, drops any value shorter than 10 characters, and replaces
     * SecretRedactor.activePatterns with the rest. A 9-character token is therefore never
     * redacted, and after a logout the removed tokens drop out of the list.
     */
    public final void pruneInvalidTokens(Context context) {
        context.getClass();
        Map<String, ?> map = getPrefs(context).getAll();
        map.getClass();
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : map.entrySet()) {
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            if ((value instanceof String) && !StringUtils.isBlank((String) value) && str != null) {
                // only the stored token entries are collected
                int hashCode = str.hashCode();
                if (hashCode != -1944614594) {
                    if (hashCode != 815477909) {
                        if (hashCode != 1250030992 || !str.equals("activation_token")) {
                            continue;
                        }
                    } else if (!str.equals("auth_access_token")) {
                        continue;
                    }
                } else if (!str.equals("auth_refresh_token")) {
                    continue;
                }
                arrayList.add(value);
            }
        }
        List list = SecretRedactor.authPatterns;
        ArrayList arrayList2 = new ArrayList();
        for (Object t : arrayList) {
            // For example, a 32-character access token stays in the list and an 8-character one is
            // left out.
            if (((String) t).length() >= 10) {
                arrayList2.add(t);
            }
        }
        SecretRedactor.activePatterns = arrayList2;
    }

    /** Reads an app-lock value (an "applock_" key); blank counts as absent. */
    public final String read(Context context, String key) {
        return getAppLockValue(context, key);
    }

    /** Stores an app-lock value; null deletes it. */
    public final void write(Context context, String key, String value) {
        setAppLockValue(context, key, value);
    }

    /**
     * Goes through setAppLockValue, so the key must carry the applock_ prefix despite the general
     * name.
     */
    public static void putString(Context context, String key, String value) {
        instance.setAppLockValue(context, key, value);
    }

    /** Logout: removes the sign-in tokens and account. */
    public static void clear(Context context) {
        clearAuth(context);
    }

    /**
     * Has the same effect as the static clear and clearAuth.
     */
    public final void clearAuthTokens(Context context) {
        clearAuth(context);
    }

    /** Wipe: removes everything but device_id; true when the write reached the disk. */
    public static boolean clearAll(Context context) {
        return instance.clearExceptDeviceId(context);
    }

    /**
     * Sets the app-lock code: a new random 16-byte salt (hex) and the PBKDF2 hash that
     * AppLockUtils.checkPassword compares, written together; the fail count restarts.
     */
    public final void setAppLockPassword(Context context, String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltHex = AppUtils.toHex(salt);
        String hash = AppUtils.hashPassword(password, saltHex);
        // Salt, hash and the fail-count removal share one editor, so they reach the disk in one
        // commit; the commit result is not checked.
        getPrefs(context).edit()
                .putString("applock_salt", saltHex)
                .putString("applock_hash", hash)
                .remove("applock_fails")
                .commit();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
