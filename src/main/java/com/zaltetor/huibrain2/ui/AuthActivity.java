/*
 * Runs a single account form whose current AuthAction step (login, register, forgot password,
 * change password or delete account) decides which inputs, hints, title and button label are
 * shown. onCreate takes the step, phone-tab flag and countdown end time from the saved bundle, or
 * picks the start step from the intent on a fresh start. It then binds and styles the views, wires
 * the click and text listeners, and calls updateUi. updateUi recomputes every visibility for the
 * step and ends in updateSubmitButton, which enables the primary button only when the typed values
 * meet that step's length rules and no request is pending. goToStep and setPhoneTab clear all four
 * inputs and the send-code countdown before redrawing, and runRequest marks a request pending
 * before launching it on the lifecycle scope.
 */
package com.zaltetor.huibrain2.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltetor.huibrain2.R;
import com.zaltetor.huibrain2.data.LocalWipe;

import java.util.Iterator;
import java.util.List;

import unnamed.AlertParams;
import unnamed.AuthAction;
import unnamed.AuthAnimatorListener;
import unnamed.AuthClickListener;
import unnamed.AuthCountdownListener;
import unnamed.AuthTextWatcher;
import unnamed.ClickHandler;
import unnamed.CollectionUtils2;
import unnamed.CommonUtils;
import unnamed.CoroutineLaunch;
import unnamed.DialogBuilder;
import unnamed.DialogUtils;
import unnamed.ResultFailure;
import unnamed.FocusBackgroundListener;
import unnamed.HostContext;
import unnamed.Logger;
import unnamed.Logger2;
import unnamed.SecurePrefs;
import unnamed.SlideLayoutChecker;
import unnamed.StringChecks;
import unnamed.StringUtils;
import unnamed.SuspendingTask;
import unnamed.ValuePair;

public final class AuthActivity extends HostContext {
    public static final int ZERO_CODE;
    public ScrollView rootScroll;
    public ImageView brandLogo;
    public TextView sloganText;
    public ImageView brainImage;
    public TextView formTitle;
    public TextView formNote;
    public TextView cancelLink;
    public EditText emailInput;
    public LinearLayout codeRow;
    public EditText codeInput;
    public TextView sendCodeButton;
    public FrameLayout passwordBox;
    public EditText passwordInput;
    public ImageView passwordEye;
    public FrameLayout confirmBox;
    public EditText confirmInput;
    public ImageView confirmEye;
    public TextView primaryButton;
    public LinearLayout linkRow;
    public TextView forgotLink;
    public TextView linkDivider;
    public TextView registerLink;
    public LinearLayout tabRow;
    public TextView tabPhone;
    public TextView tabEmail;
    public TextView phoneNote;
    /**
     * Selects phone-number login instead of email login. It only has an effect in the LOGIN step
     * (see isPhoneLogin), and it is saved and restored across recreation.
     */
    public boolean phoneTabSelected;
    public ValueAnimator pulseAnimator;
    public ValueAnimator countdownAnimator;
    /**
     * End time of the send-code cooldown in milliseconds on the SystemClock.elapsedRealtime clock.
     * Zero means there is no countdown to resume; onCreate only resumes when the value is above 0.
     */
    public long countdownEndsAt;
    /**
     * While true, updateSubmitButton keeps the primary button disabled, setPhoneTab ignores tab
     * switches and back in the delete step does nothing.
     */
    public boolean requestPending;
    /**
     * Drives every branch of updateUi, updateSubmitButton and onBackPressed through its ordinal;
     * it is saved by name in onSaveInstanceState.
     */
    public AuthAction step = AuthAction.LOGIN;

    static {
        ZERO_CODE = 0;
    }

    // The tag on the input records whether the password is currently shown in plain text.
    public static void togglePasswordVisibility(EditText input, ImageView eye) {
        // The tag holds the state before this toggle, so a tag of TRUE means the text is currently
        // shown and is about to be hidden.
        boolean visible = Logger2.equal(input.getTag(), Boolean.TRUE);
        input.setTag(Boolean.valueOf(!visible));
        // These are Android InputType values: 129 is a text password (1 | 128) and 145 is a
        // visible text password (1 | 144).
        input.setInputType(visible ? 129 : 145);
        // Moves the cursor back to the end, because changing the input type can reset the
        // selection.
        input.setSelection(input.getText().length());
        eye.setColorFilter(Color.parseColor(visible ? "#7A8BA0" : "#4FC3F7"));
    }

    /**
     * A loose shape check used to gate email input, not a full address validation.
     */
    public static boolean isValidEmail(String email) {
        if (StringUtils.contains(email, "@", false)) {
            int at = StringUtils.lastIndexOf(6, email, "@");
            if (StringUtils.contains(at == -1 ? email : email.substring(at + 1, email.length()), ".", false)
                    && !StringChecks.startsWith(email, "@", false)
                    && !StringChecks.endsWith(email, ".", false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the rounded background shared by the inputs and the send-code button;
     * FocusBackgroundListener receives the same density value for focus changes.
     */
    public static GradientDrawable createInputBackground(float density, boolean focused) {
        GradientDrawable drawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE, and the corner radius scales with density, so
        // density 2 gives 24 px corners.
        drawable.setShape(0);
        drawable.setCornerRadius(12.0F * density);
        int fillColor = Color.parseColor("#FFFFFF");
        // The fill is white at alpha (int)(0.06 * 255) = 15, which is almost transparent.
        drawable.setColor(Color.argb((int) (CommonUtils.coerceIn(0.06F, 0.0F, 1.0F) * 255.0F), Color.red(fillColor),
                Color.green(fillColor), Color.blue(fillColor)));
        if (focused) {
            // Focused inputs get a 1.5 dp solid accent stroke. The cast truncates, so density 1
            // yields a 1 px stroke and density 2 yields 3 px.
            drawable.setStroke((int) (density * 1.5F), Color.parseColor("#4FC3F7"));
            return drawable;
        }
        int strokeColor = Color.parseColor("#7A8BA0");
        // Unfocused inputs get a 1 dp stroke in the muted color at alpha (int)(0.45 * 255) = 114.
        drawable.setStroke((int) (density * 1.0F),
                Color.argb((int) (CommonUtils.coerceIn(0.45F, 0.0F, 1.0F) * 255.0F), Color.red(strokeColor),
                        Color.green(strokeColor), Color.blue(strokeColor)));
        return drawable;
    }

    // Ordinals: 0 login, 1 register, 2 forgot password, 3 change password, 4 delete account.
    public final void updateUi() {
        AuthAction login = AuthAction.LOGIN;
        // Visibility 0 is View.VISIBLE and 8 is View.GONE. The login step shows no title, so the
        // empty title string in case 0 is never visible.
        formTitle.setVisibility(step != login ? 0 : 8);
        String buttonText = "\u6ce8\u518c";
        String title;
        switch (step.ordinal()) {
            case 0:
                title = "";
                break;
            case 1:
                title = "\u6ce8\u518c";
                break;
            case 2:
                title = "\u627e\u56de\u5bc6\u7801";
                break;
            case 3:
                title = "\u4fee\u6539\u5bc6\u7801";
                break;
            case 4:
                title = "\u6ce8\u9500\u8d26\u53f7";
                break;
            default:
                // Any unknown ordinal logs and returns here, which leaves every view below this
                // point in its previous state.
                Logger.logUnexpectedState();
                return;
        }
        formTitle.setText(title);
        AuthAction deleteAccount = AuthAction.DELETE_ACCOUNT;
        formNote.setVisibility(step == deleteAccount ? 0 : 8);
        // The delete note's text depends on whether the stored account is a phone account, because
        // that choice also decides between the code row and the password box.
        if (step == deleteAccount) {
            SlideLayoutChecker.setAutoSizedText(formNote,
                    isPhoneAccountDeletion()
                    ? "\u6ce8\u9500\u540e\uff0c\u60a8\u7684\u8d26\u53f7\u5c06\u88ab\u6c38\u4e45\u5220\u9664\u4e14\u65e0\u6cd5\u6062\u590d\uff0c\u672c\u673a\u7684\u804a\u5929\u8bb0\u5f55\u3001\u8bb0\u5fc6\u548c\u77e5\u8bc6\u5e93\u4e5f\u4f1a\u4e00\u5e76\u6e05\u7a7a\u3002\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801\u786e\u8ba4\u6ce8\u9500\u3002"
                    : "\u6ce8\u9500\u540e\uff0c\u60a8\u7684\u8d26\u53f7\u5c06\u88ab\u6c38\u4e45\u5220\u9664\u4e14\u65e0\u6cd5\u6062\u590d\uff0c\u672c\u673a\u7684\u804a\u5929\u8bb0\u5f55\u3001\u8bb0\u5fc6\u548c\u77e5\u8bc6\u5e93\u4e5f\u4f1a\u4e00\u5e76\u6e05\u7a7a\u3002\u8bf7\u8f93\u5165\u767b\u5f55\u5bc6\u7801\u786e\u8ba4\u6ce8\u9500\u3002");
        }
        tabRow.setVisibility(step == login ? 0 : 8);
        // The tab pair is only styled in the login step, since tabRow is hidden in every other
        // step.
        if (step == login) {
            float density = getResources().getDisplayMetrics().density;
            Boolean phoneSelected = phoneTabSelected;
            ValuePair phoneTab = new ValuePair(tabPhone, phoneSelected);
            Boolean emailSelected = !phoneTabSelected;
            for (ValuePair tab : (List<ValuePair>) CollectionUtils2.listOf(
                    new ValuePair[]{phoneTab, new ValuePair(tabEmail, emailSelected)})) {
                TextView label = (TextView) tab.first;
                // The value 1 is Typeface.BOLD and 0 is Typeface.NORMAL, so the same int serves
                // both as a flag and as the typeface style.
                int bold = ((Boolean) tab.second).booleanValue() ? 1 : 0;
                label.setTextColor(Color.parseColor(bold != 0 ? "#E8EEF5" : "#7A8BA0"));
                label.setTypeface(null, bold);
                // Underline indicator for the selected tab.
                GradientDrawable indicator = new GradientDrawable();
                // The unselected tab still gets an indicator of the same size, with color 0 (fully
                // transparent). Both labels therefore reserve the same bottom space and stay
                // aligned.
                indicator.setColor(bold != 0 ? Color.parseColor("#F5A623") : 0);
                indicator.setSize((int) (36.0F * density), (int) (2.0F * density));
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, indicator);
            }
        }
        ViewGroup.LayoutParams layoutParams = emailInput.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).topMargin = (int) ((step == login ? 20 : 40)
                * getResources().getDisplayMetrics().density);
        emailInput.setVisibility(step == deleteAccount ? 8 : 0);
        emailInput.setHint(isPhoneLogin() ? "\u624b\u673a\u53f7" : "\u90ae\u7bb1");
        int inputType;
        if (isPhoneLogin()) {
            // The value 3 is InputType.TYPE_CLASS_PHONE, and 33 is a text email address (1 | 32).
            inputType = 3;
        } else {
            inputType = 33;
        }
        // The input type is only reapplied when it differs, so repeated updateUi calls leave the
        // keyboard and cursor of an unchanged field alone.
        if (emailInput.getInputType() != inputType) {
            emailInput.setInputType(inputType);
        }
        // The password is hidden for phone login and phone-account deletion, because both are
        // confirmed by SMS code.
        passwordBox.setVisibility(!isPhoneLogin() && !isPhoneAccountDeletion() ? 0 : 8);
        int hintOrdinal = step.ordinal();
        // Login (ordinal 0) and delete (ordinal 4) each have their own hint. Register, forgot and
        // change password share the set-password hint that mentions the 8-character minimum
        // enforced in updateSubmitButton.
        passwordInput.setHint(hintOrdinal != 0
                ? hintOrdinal != 4 ? "\u8bbe\u7f6e\u5bc6\u7801\uff08\u81f3\u5c11 8 \u4f4d\uff09"
                : "\u767b\u5f55\u5bc6\u7801" : "\u8bf7\u8f93\u5165\u5bc6\u7801");
        AuthAction current = step;
        // Only register, forgot password and change password ask for the password twice.
        boolean needsConfirm = current != login && current != deleteAccount;
        confirmBox.setVisibility(needsConfirm ? 0 : 8);
        confirmInput.setHint("\u518d\u8f93\u4e00\u904d\u5bc6\u7801");
        // The code row shows in the steps that confirm a password and in the two SMS flows. Email
        // login and password-based deletion hide it.
        codeRow.setVisibility(!needsConfirm && !isPhoneLogin() && !isPhoneAccountDeletion() ? 8 : 0);
        codeInput.setHint(!isPhoneLogin() && !isPhoneAccountDeletion()
                ? "\u90ae\u7bb1\u6536\u5230\u7684 6 \u4f4d\u9a8c\u8bc1\u7801"
                : "\u77ed\u4fe1\u9a8c\u8bc1\u7801");
        switch (step.ordinal()) {
            case 0:
                buttonText = "\u767b\u5f55";
                break;
            case 1:
                break;
            case 2:
                buttonText = "\u91cd\u8bbe\u5bc6\u7801";
                break;
            case 3:
                buttonText = "\u4fee\u6539\u5bc6\u7801";
                break;
            case 4:
                buttonText = "\u786e\u8ba4\u6ce8\u9500";
                break;
            default:
                Logger.logUnexpectedState();
                return;
        }
        primaryButton.setText(buttonText);
        // The send-code label is only reset when no countdown is running, so a step redraw does
        // not wipe a live countdown display.
        ValueAnimator countdown = countdownAnimator;
        if (countdown == null || !countdown.isRunning()) {
            sendCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
            sendCodeButton.setEnabled(true);
            sendCodeButton.setAlpha(1.0F);
        }
        // The forgot and register links appear only on email login.
        linkRow.setVisibility(step == login && !phoneTabSelected ? 0 : 8);
        phoneNote.setVisibility(isPhoneLogin() ? 0 : 8);
        cancelLink.setVisibility(step == deleteAccount ? 0 : 8);
        // This runs last so the button state reflects the visibilities and step just applied.
        updateSubmitButton();
    }

    /**
     * Flags the request before launching it, so the button is disabled before the coroutine starts
     * and a second tap cannot resend. SuspendingTask receives this activity, the request and the
     * success callback.
     */
    public final void runRequest(ClickHandler request, ClickHandler onSuccess) {
        requestPending = true;
        updateSubmitButton();
        CoroutineLaunch.launch(CommonUtils.lifecycleScope(this), null,
                new SuspendingTask(this, onSuccess, request, null, (byte) 0), 3);
    }

    public final void startCountdown(int seconds) {
        // Passing false cancels any previous animator but keeps countdownEndsAt, because a
        // restored countdown calls this with the time still remaining.
        stopCountdown(false);
        sendCodeButton.setEnabled(false);
        sendCodeButton.setAlpha(0.5F);
        // The value runs linearly from seconds down to 0 over seconds * 1000 ms, so 60 gives a 60
        // 000 ms animation. AuthCountdownListener receives each value and AuthAnimatorListener
        // receives the lifecycle events. The long multiply avoids int overflow.
        ValueAnimator animator = ValueAnimator.ofInt(seconds, 0);
        animator.setDuration(seconds * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new AuthCountdownListener(this, (byte) 1));
        animator.addListener(new AuthAnimatorListener(this, (byte) 2));
        animator.start();
        countdownAnimator = animator;
    }

    /**
     * Cancels the running countdown and restores the send-code button to its enabled label. With
     * resetEndTime true it also zeroes countdownEndsAt, so a later recreation will not resume the
     * countdown.
     */
    public final void stopCountdown(boolean resetEndTime) {
        if (resetEndTime) {
            countdownEndsAt = 0L;
        }
        ValueAnimator countdown = countdownAnimator;
        if (countdown != null) {
            countdown.cancel();
        }
        countdownAnimator = null;
        sendCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
        sendCodeButton.setEnabled(true);
        sendCodeButton.setAlpha(1.0F);
    }

    public final void setPhoneTab(boolean phoneTab) {
        // A switch is ignored while a request is in flight or when the tab is already selected.
        // This avoids clearing the fields for nothing.
        if (!requestPending && phoneTabSelected != phoneTab) {
            phoneTabSelected = phoneTab;
            emailInput.setText("");
            codeInput.setText("");
            passwordInput.setText("");
            confirmInput.setText("");
            stopCountdown(true);
            updateUi();
        }
    }

    /**
     * Decides whether the primary button may be pressed; the text watcher on all four inputs and
     * updateUi call it.
     */
    public final void updateSubmitButton() {
        // The account and the code are trimmed before their lengths are checked, while both
        // passwords are measured as typed, so spaces count toward the 8-character minimum.
        String account = StringUtils.trim(emailInput.getText().toString()).toString();
        String code = StringUtils.trim(codeInput.getText().toString()).toString();
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        boolean enabled;
        switch (step.ordinal()) {
            case 0:
                // Phone login needs an account and a 6-character code, and email login needs an
                // account and any non-empty password.
                enabled = phoneTabSelected
                        ? account.length() > 0 && code.length() == 6
                        : account.length() > 0 && password.length() > 0;
                break;
            case 1:
            case 2:
            case 3:
                enabled = account.length() > 0 && password.length() >= 8 && confirm.length() > 0
                        && code.length() == 6;
                break;
            case 4:
                // Deleting a phone account needs a 6-character code, and deleting any other
                // account needs a non-empty password.
                enabled = isPhoneAccountDeletion() ? code.length() == 6 : password.length() > 0;
                break;
            default:
                Logger.logUnexpectedState();
                return;
        }
        // A pending request overrides every rule above.
        if (requestPending) {
            enabled = false;
        }
        primaryButton.setEnabled(enabled);
        primaryButton.setAlpha(enabled ? 1.0F : 0.45F);
    }

    @Override
    public final void onBackPressed() {
        // Login falls back to the default back behavior. Change password closes the screen, and
        // delete closes it only when no request is in flight. Register and forgot password return
        // to login with cleared fields.
        switch (step.ordinal()) {
            case 0:
                super.onBackPressed();
                return;
            case 3:
                finish();
                return;
            case 4:
                if (!requestPending) {
                    finish();
                }
                return;
            default:
                goToStep(AuthAction.LOGIN);
        }
    }

    /**
     * Restores or chooses the step before any view work, binds and styles the views, attaches
     * listeners, and only then calls updateUi, which reads every bound view.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_auth);
        AuthAction changePwd = AuthAction.CHANGE_PWD;
        // Intent extras choose the start step only on a fresh start. After recreation the saved
        // step wins.
        if (bundle == null) {
            Intent intent = getIntent();
            if (Logger2.equal(intent != null ? intent.getStringExtra("auth_start_step") : null, "change_password")) {
                step = changePwd;
            }
        }
        if (bundle == null) {
            Intent intent = getIntent();
            if (Logger2.equal(intent != null ? intent.getStringExtra("auth_start_step") : null, "delete_account")) {
                step = AuthAction.DELETE_ACCOUNT;
            }
        }
        if (bundle != null) {
            // Restore the saved step, falling back to login if it can't be parsed.
            Object restored;
            try {
                // A missing or unknown saved name makes valueOf throw, and that failure maps the
                // step to LOGIN.
                restored = AuthAction.valueOf(bundle.getString("auth_step"));
            } catch (Throwable e) {
                restored = new ResultFailure(e);
            }
            step = (AuthAction) (restored instanceof ResultFailure ? AuthAction.LOGIN : restored);
            countdownEndsAt = bundle.getLong("auth_countdown_ends_at", 0L);
            phoneTabSelected = bundle.getBoolean("auth_phone_tab", false);
        }
        rootScroll = (ScrollView) findViewById(R.id.authRoot);
        brandLogo = (ImageView) findViewById(R.id.brandLogo);
        sloganText = (TextView) findViewById(R.id.sloganText);
        brainImage = (ImageView) findViewById(R.id.brainImage);
        formTitle = (TextView) findViewById(R.id.formTitle);
        formNote = (TextView) findViewById(R.id.formNote);
        cancelLink = (TextView) findViewById(R.id.cancelLink);
        emailInput = (EditText) findViewById(R.id.emailInput);
        codeRow = (LinearLayout) findViewById(R.id.codeRow);
        codeInput = (EditText) findViewById(R.id.codeInput);
        sendCodeButton = (TextView) findViewById(R.id.sendCodeButton);
        passwordBox = (FrameLayout) findViewById(R.id.passwordBox);
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        passwordEye = (ImageView) findViewById(R.id.passwordEye);
        confirmBox = (FrameLayout) findViewById(R.id.confirmBox);
        confirmInput = (EditText) findViewById(R.id.confirmInput);
        confirmEye = (ImageView) findViewById(R.id.confirmEye);
        primaryButton = (TextView) findViewById(R.id.primaryButton);
        linkRow = (LinearLayout) findViewById(R.id.linkRow);
        forgotLink = (TextView) findViewById(R.id.forgotLink);
        linkDivider = (TextView) findViewById(R.id.linkDivider);
        registerLink = (TextView) findViewById(R.id.registerLink);
        tabRow = (LinearLayout) findViewById(R.id.tabRow);
        tabPhone = (TextView) findViewById(R.id.tabPhone);
        tabEmail = (TextView) findViewById(R.id.tabEmail);
        phoneNote = (TextView) findViewById(R.id.phoneNote);
        float density = getResources().getDisplayMetrics().density;
        rootScroll.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#0D1B2A"), Color.parseColor("#08131F")}));
        brandLogo.setContentDescription("huibrain");
        sloganText.setText("\u60a8\u7684\u4e13\u5c5e AI \u4f19\u4f34");
        sloganText.setTextSize(13.0F);
        sloganText.setTextColor(Color.parseColor("#7A8BA0"));
        formTitle.setTextSize(16.0F);
        formTitle.setTextColor(Color.parseColor("#E8EEF5"));
        // All four inputs share the unfocused background. FocusBackgroundListener receives the
        // density it needs to rebuild the background on focus changes.
        for (EditText input : (List<EditText>) CollectionUtils2.listOf(
                new EditText[]{emailInput, codeInput, passwordInput, confirmInput})) {
            input.setBackground(createInputBackground(density, false));
            input.setTextSize(15.0F);
            input.setTextColor(Color.parseColor("#E8EEF5"));
            input.setHintTextColor(Color.parseColor("#7A8BA0"));
            input.setOnFocusChangeListener(new FocusBackgroundListener(this, density));
        }
        sendCodeButton.setBackground(createInputBackground(density, false));
        sendCodeButton.setTextSize(13.0F);
        sendCodeButton.setTextColor(Color.parseColor("#4FC3F7"));
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setShape(0);
        buttonBackground.setCornerRadius(density * 12.0F);
        buttonBackground.setColor(Color.parseColor("#F5A623"));
        primaryButton.setBackground(buttonBackground);
        primaryButton.setTextSize(17.0F);
        primaryButton.setTextColor(Color.parseColor("#0D1B2A"));
        for (TextView link : (List<TextView>) CollectionUtils2.listOf(
                new TextView[]{forgotLink, linkDivider, registerLink})) {
            link.setTextSize(13.0F);
            link.setTextColor(Color.parseColor("#7A8BA0"));
        }
        forgotLink.setText("\u5fd8\u8bb0\u5bc6\u7801\uff1f");
        formNote.setTextSize(15.0F);
        formNote.setTextColor(Color.parseColor("#E8EEF5"));
        SlideLayoutChecker.setAutoSizedText(formNote,
                "\u6ce8\u9500\u540e\uff0c\u60a8\u7684\u8d26\u53f7\u5c06\u88ab\u6c38\u4e45\u5220\u9664\u4e14\u65e0\u6cd5\u6062\u590d\uff0c\u672c\u673a\u7684\u804a\u5929\u8bb0\u5f55\u3001\u8bb0\u5fc6\u548c\u77e5\u8bc6\u5e93\u4e5f\u4f1a\u4e00\u5e76\u6e05\u7a7a\u3002\u8bf7\u8f93\u5165\u767b\u5f55\u5bc6\u7801\u786e\u8ba4\u6ce8\u9500\u3002");
        cancelLink.setTextSize(13.0F);
        cancelLink.setTextColor(Color.parseColor("#7A8BA0"));
        cancelLink.setText("\u53d6\u6d88");
        linkDivider.setText("\uff5c");
        registerLink.setText("\u8fd8\u6ca1\u6709\u8d26\u53f7\uff1f\u7acb\u5373\u6ce8\u518c");
        Iterator eyeIterator = CollectionUtils2.listOf(new ImageView[]{passwordEye, confirmEye}).iterator();
        while (eyeIterator.hasNext()) {
            ((ImageView) eyeIterator.next()).setColorFilter(Color.parseColor("#7A8BA0"));
        }
        tabPhone.setText("\u624b\u673a\u53f7\u767b\u5f55");
        tabEmail.setText("\u90ae\u7bb1\u767b\u5f55");
        Iterator tabIterator = CollectionUtils2.listOf(new TextView[]{tabPhone, tabEmail}).iterator();
        while (tabIterator.hasNext()) {
            ((TextView) tabIterator.next()).setTextSize(16.0F);
        }
        phoneNote.setText("\u672a\u6ce8\u518c\u7684\u624b\u673a\u53f7\u9a8c\u8bc1\u540e\u5c06\u81ea\u52a8\u6ce8\u518c\u3002");
        phoneNote.setTextSize(13.0F);
        phoneNote.setTextColor(Color.parseColor("#7A8BA0"));
        // Every control gets its own AuthClickListener, distinguished by the byte argument, and
        // one shared text watcher drives updateSubmitButton.
        primaryButton.setOnClickListener(new AuthClickListener(this, (byte) 2));
        sendCodeButton.setOnClickListener(new AuthClickListener(this, (byte) 3));
        registerLink.setOnClickListener(new AuthClickListener(this, (byte) 4));
        forgotLink.setOnClickListener(new AuthClickListener(this, (byte) 5));
        tabPhone.setOnClickListener(new AuthClickListener(this, (byte) 6));
        tabEmail.setOnClickListener(new AuthClickListener(this, (byte) 7));
        cancelLink.setOnClickListener(new AuthClickListener(this, (byte) 8));
        passwordEye.setOnClickListener(new AuthClickListener(this, (byte) 0));
        confirmEye.setOnClickListener(new AuthClickListener(this, (byte) 1));
        AuthTextWatcher textWatcher = new AuthTextWatcher(this, (byte) 0);
        Iterator inputIterator = CollectionUtils2.listOf(
                new EditText[]{emailInput, codeInput, passwordInput, confirmInput}).iterator();
        while (inputIterator.hasNext()) {
            ((EditText) inputIterator.next()).addTextChangedListener(textWatcher);
        }
        updateUi();
        // The stored account only pre-fills the change-password form on a fresh start. updateUi
        // has already run, so the text watcher updates the button after setText.
        if (step == changePwd && bundle == null) {
            String account = SecurePrefs.instance.getAuthAccountEmail(this);
            if (account != null) {
                emailInput.setText(account);
            }
        }
        ValueAnimator pulse = pulseAnimator;
        if (pulse == null || !pulse.isRunning()) {
            // Repeat count -1 is ValueAnimator.INFINITE and mode 2 is REVERSE, so the value swings
            // between 0.6 and 1.0 every 3 s for as long as the activity lives.
            ValueAnimator animator = ValueAnimator.ofFloat(0.6F, 1.0F);
            animator.setDuration(3000L);
            animator.setRepeatCount(-1);
            animator.setRepeatMode(2);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new AuthCountdownListener(this, (byte) 0));
            animator.start();
            pulseAnimator = animator;
        }
        // Resume a verification-code countdown that was running before recreation.
        long endsAt = countdownEndsAt;
        if (endsAt > 0L) {
            // The remaining time is truncated to whole seconds with a minimum of 1. For example,
            // 45 500 ms left restarts at 45 s, and 800 ms left restarts at 1 s. A time already
            // passed just clears the stored end time.
            long remaining = endsAt - SystemClock.elapsedRealtime();
            if (remaining <= 0L) {
                countdownEndsAt = 0L;
            } else {
                int seconds = (int) (remaining / 1000L);
                startCountdown(seconds < 1 ? 1 : seconds);
            }
        }
        // The wipe notice is only taken on a fresh start. Only the two recognized values show a
        // dialog; any other value, including null, shows nothing.
        if (bundle == null) {
            String notice = LocalWipe.INSTANCE.takeNotice(this);
            String message;
            if (Logger2.equal(notice, "wrong10")) {
                message = "\u89e3\u9501\u5bc6\u7801\u8fde\u7eed\u8f93\u9519 10 \u6b21\uff0c\u8fd9\u53f0\u8bbe\u5907\u4e0a\u7684\u5c0f\u6167\u8d44\u6599\u5df2\u6e05\u9664\u3002\u60a8\u7684\u8d26\u53f7\u548c\u4f59\u989d\u4e0d\u53d7\u5f71\u54cd\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002";
            } else if (Logger2.equal(notice, "forgot")) {
                message = "\u8fd9\u53f0\u624b\u673a\u4e0a\u7684\u5c0f\u6167\u8d44\u6599\u5df2\u6e05\u9664\u3002\u8bf7\u91cd\u65b0\u767b\u5f55\u3002";
            } else {
                message = null;
            }
            if (message != null) {
                showNotice(message);
            }
        }
    }

    /**
     * Cancels both animators and drops their references, so their listeners no longer update this
     * activity's views after destruction.
     */
    @Override
    public final void onDestroy() {
        ValueAnimator pulse = pulseAnimator;
        if (pulse != null) {
            pulse.cancel();
        }
        pulseAnimator = null;
        ValueAnimator countdown = countdownAnimator;
        if (countdown != null) {
            countdown.cancel();
        }
        countdownAnimator = null;
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones onCreate reads back; the step is stored by enum name.
        bundle.putString("auth_step", step.name());
        bundle.putLong("auth_countdown_ends_at", countdownEndsAt);
        bundle.putBoolean("auth_phone_tab", phoneTabSelected);
    }

    // Deleting an account registered by phone number is confirmed with an SMS code.
    public final boolean isPhoneAccountDeletion() {
        if (step == AuthAction.DELETE_ACCOUNT) {
            String account = SecurePrefs.instance.getAuthAccountEmail(this);
            // A stored account that is non-empty and has no @ is treated as a phone account. A
            // null or blank account falls back to password deletion.
            if (account != null && !StringUtils.isBlank(account) && !StringUtils.contains(account, "@", false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Phone login applies only in the LOGIN step; in any other step the phone-tab flag is ignored.
     */
    public final boolean isPhoneLogin() {
        return step == AuthAction.LOGIN && phoneTabSelected;
    }

    /**
     * Unlike setPhoneTab, this does not check requestPending. It clears all inputs and the
     * countdown end time so the new step starts empty.
     */
    public final void goToStep(AuthAction newStep) {
        step = newStep;
        emailInput.setText("");
        codeInput.setText("");
        passwordInput.setText("");
        confirmInput.setText("");
        stopCountdown(true);
        updateUi();
    }

    /**
     * Skipped while the activity is finishing. The dialog has a single positive button with a null
     * listener, which only closes the dialog.
     */
    public final void showNotice(String message) {
        if (isFinishing()) {
            return;
        }
        DialogBuilder builder = new DialogBuilder(this);
        ((AlertParams) builder.params).message = message;
        builder.setPositiveButton("\u77e5\u9053\u4e86", null);
        DialogUtils.show(builder.create(), false);
    }
}
