package com.zaltetor.huibrain2.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.zaltetor.huibrain2.MainActivity;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.AppLockUtils;
import unnamed.CipherCheckCallback;
import unnamed.DialogUtils;
import unnamed.HostContext;
import unnamed.LockPinVerifier;
import unnamed.LockScreenAction;
import unnamed.SecurePrefs;

/**
 * The app-lock screen: the six-digit unlock password (checked off the main thread by
 * LockPinVerifier), fingerprint unlock when it is on, and "忘记解锁密码？". Unlocking clears the
 * locked flag and returns to the chat screen.
 */
public final class LockActivity extends HostContext {
    public static final int NO_FLAGS = 0;
    public static final int ONE_BYTE_SUFFIX_STRINGS = 0;
    private static final String FINGER_KEY = "huibrain_applock_finger";

    /** True while a check runs or after the tenth wrong password; input is ignored then. */
    public boolean locked;
    /** Set when the fingerprint key was invalidated by a change of enrolled fingerprints. */
    public boolean fingerprintChanged;
    public EditText pinInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Like the chat screen while locked: no screenshot in the recent apps.
        getWindow().addFlags(8192);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (32.0f * density);
        layout.setPadding(padding, (int) (96.0f * density), padding, padding);
        layout.setBackgroundColor(Color.parseColor("#F5F7FA"));

        TextView title = new TextView(this);
        title.setText("小慧已锁定");
        title.setTextSize(22.0f);
        title.setTextColor(Color.parseColor("#1A1A2E"));
        layout.addView(title);

        TextView hint = new TextView(this);
        hint.setText("请输入 6 位解锁密码");
        hint.setTextSize(14.0f);
        hint.setTextColor(Color.parseColor("#8A8A8A"));
        hint.setPadding(0, (int) (8.0f * density), 0, (int) (16.0f * density));
        layout.addView(hint);

        pinInput = new EditText(this);
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        pinInput.setGravity(Gravity.CENTER);
        pinInput.setSingleLine();
        layout.addView(pinInput, new LinearLayout.LayoutParams((int) (200.0f * density), -2));

        Button unlock = new Button(this);
        unlock.setText("解锁");
        unlock.setOnClickListener(v -> submitPin());
        layout.addView(unlock);

        if (AppLockUtils.isFingerprintEnabled(this)) {
            Button finger = new Button(this);
            finger.setText("指纹解锁");
            finger.setOnClickListener(v -> new LockScreenAction(this, (byte) 0).invoke());
            layout.addView(finger);
        }

        TextView forgot = new TextView(this);
        forgot.setText("忘记解锁密码？");
        forgot.setTextSize(13.0f);
        forgot.setTextColor(Color.parseColor("#85B7EB"));
        forgot.setPadding(0, (int) (24.0f * density), 0, 0);
        forgot.setOnClickListener(v -> new LockScreenAction(this, (byte) 1).invoke());
        layout.addView(forgot);

        setContentView(layout);
        if (AppLockUtils.isFingerprintEnabled(this)) {
            startFingerprintAuth();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the app rather than skipping the lock.
        moveTaskToBack(true);
    }

    private void submitPin() {
        String pin = pinInput.getText().toString();
        if (locked || pin.length() != 6) {
            return;
        }
        locked = true;
        LockPinVerifier verifier = new LockPinVerifier((byte) 1, this, pin);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> verifier.run((Continuation) continuation));
    }

    /**
     * Asks for a fingerprint through the keystore key made when fingerprint unlock was turned on;
     * the lock goes once the authenticated cipher works (CipherCheckCallback). A key invalidated by
     * a change of enrolled fingerprints marks fingerprintChanged and leaves the password.
     */
    public void startFingerprintAuth() {
        Cipher cipher;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(FINGER_KEY, null);
            if (key == null) {
                return;
            }
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (KeyPermanentlyInvalidatedException e) {
            fingerprintChanged = true;
            DialogUtils.showMessage(this, "手机上的指纹有变动，请先用解锁密码解锁，之后指纹解锁会重新生效。");
            return;
        } catch (Exception e) {
            return;
        }
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("指纹解锁")
                .setSubtitle("验证指纹后进入小慧")
                .setNegativeButtonText("用解锁密码")
                .build();
        new BiometricPrompt(this, ContextCompat.getMainExecutor(this), new CipherCheckCallback(this))
                .authenticate(info, new BiometricPrompt.CryptoObject(cipher));
    }

    /** Unlocks: clears the locked flag and goes back to the chat screen. */
    public void dismissLock() {
        SecurePrefs.INSTANCE.write(this, "applock_locked", null);
        if (Build.VERSION.SDK_INT >= 33) {
            setRecentsScreenshotEnabled(true);
        }
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
