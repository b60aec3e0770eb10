/*
 * Builds the settings, account and app-lock dialogs by hand as scrolling lists of tappable text
 * rows, each under a header whose back arrow closes the list. The static dialog field tracks the
 * list that showList opened last, and each list entry point first calls dismissDialog, so opening
 * one list closes the previous one. A row either closes the list and runs a caller action, opens
 * another activity, or replaces the list with a sub list; the app-lock list redraws itself after a
 * fingerprint change. Sizes are given in dp and scaled by screen density.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaltetor.huibrain2.MainActivity;
import com.zaltetor.huibrain2.ui.AuthActivity;
import com.zaltetor.huibrain2.ui.MigrationActivity;
import com.zaltetor.huibrain2.ui.PayActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The settings dialog of the chat screen and what opens from it: feeding files and text, the
 * memory and knowledge lists, moving to a new phone, 账号管理 (app lock, recharge, changing the password,
 * deleting the account, logging out), the debug log and "关于小慧"; plus the
 * header row of the list dialogs. Only one settings dialog is open at a time.
 */
public final class SettingsDialogs {
    /**
     * Set only by showList; the log dialog is not tracked here.
     */
    public static Dialog dialog;

    private SettingsDialogs() {
    }

    /** Closes the open settings dialog, if any. */
    public static void dismissDialog() {
        // Clears the field before dismissing, so a repeated call finds nothing to close.
        Dialog open = dialog;
        dialog = null;
        if (open != null) {
            open.dismiss();
        }
    }

    /**
     * Shows the settings. onFeedType receives the FileType to feed; the actions open the text
     * feed, the memory list, the knowledge base, "关于小慧" and log out.
     */
    public static void show(MainActivity activity, Function1 onFeedType, Action feedText, Action memory,
                            Action knowledge, Action about, Action logout) {
        dismissDialog();
        // Multiplies dp sizes by density. For example, at density 2.5 the side padding is 50 px
        // and the top padding is 20 px.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int side = (int) (20.0f * density);
        content.setPadding(side, (int) (8.0f * density), side, 0);
        content.addView(createHeader(activity, "设置", density, SettingsDialogs::closeAction));
        // The three feed rows share onFeedType and differ only in the kind byte handed to
        // FileTypeSelector.
        content.addView(row(activity, density, "投喂图片", new FileTypeSelector(onFeedType, (byte) 0)));
        content.addView(row(activity, density, "投喂 PDF", new FileTypeSelector(onFeedType, (byte) 1)));
        content.addView(row(activity, density, "投喂文档", new FileTypeSelector(onFeedType, (byte) 2)));
        content.addView(row(activity, density, "投喂文本", thenClose(feedText)));
        content.addView(row(activity, density, "记忆管理", thenClose(memory)));
        content.addView(row(activity, density, "知识库", thenClose(knowledge)));
        content.addView(row(activity, density, "换手机", () -> {
            // Closes the settings before starting the migration screen.
            dismissDialog();
            activity.startActivity(new Intent(activity, MigrationActivity.class));
            return kotlin.Unit.INSTANCE;
        }));
        content.addView(row(activity, density, "账号管理", () -> {
            // Does not close anything here, because showAccountDialog dismisses the settings
            // itself before showing its own list.
            showAccountDialog(activity, logout);
            return kotlin.Unit.INSTANCE;
        }));
        content.addView(row(activity, density, "调试日志", () -> {
            // Opens the log dialog on top of the settings, which stay open and stay tracked.
            showLogDialog(activity);
            return kotlin.Unit.INSTANCE;
        }));
        content.addView(row(activity, density, "关于小慧", thenClose(about)));
        showList(activity, content);
    }

    /** 账号管理: the app lock, recharge, the password, deleting the account and logging out. */
    private static void showAccountDialog(MainActivity activity, Action logout) {
        dismissDialog();
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int side = (int) (20.0f * density);
        content.setPadding(side, (int) (8.0f * density), side, 0);
        content.addView(createHeader(activity, "账号管理", density, SettingsDialogs::closeAction));
        content.addView(row(activity, density, "应用锁", () -> {
            // Only onLockOut does work here. It launches AccountWipeTask with the argument wrong10
            // in the activity's lifecycle scope; the other callbacks do nothing.
            showAppLockDialog(activity, value -> kotlin.Unit.INSTANCE, DialogUtils::noOp, DialogUtils::noOp,
                    DialogUtils::noOp, () -> ByteUtils.launch(LifecycleScopes.lifecycleScope(activity), null,
                            AccountWipeTask.invoke(activity, "wrong10", null, (byte) 2), 3), DialogUtils::noOp);
            return kotlin.Unit.INSTANCE;
        }));
        content.addView(row(activity, density, "余额和充值", () -> {
            dismissDialog();
            activity.startActivity(new Intent(activity, PayActivity.class));
            return kotlin.Unit.INSTANCE;
        }));
        // The sign-in screen opens at the step named by the extra auth_start_step.
        content.addView(row(activity, density, "修改密码", () -> {
            dismissDialog();
            activity.startActivity(new Intent(activity, AuthActivity.class).putExtra("auth_start_step", "change_password"));
            return kotlin.Unit.INSTANCE;
        }));
        content.addView(row(activity, density, "注销账号", () -> {
            dismissDialog();
            // Opens the same sign-in screen as 修改密码, but at the step delete_account.
            activity.startActivity(new Intent(activity, AuthActivity.class).putExtra("auth_start_step", "delete_account"));
            return kotlin.Unit.INSTANCE;
        }));
        content.addView(row(activity, density, "退出登录", thenClose(logout)));
        showList(activity, content);
    }

    private static void showList(Activity activity, LinearLayout content) {
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        DialogBuilder builder = new DialogBuilder(activity);
        // The ScrollView lets a long list scroll inside the dialog.
        builder.params.view = scroll;
        // The 关闭 button has no listener, so the dialog's default button handling closes it.
        builder.setNegativeButton("关闭", null);
        AlertDialog created = builder.create();
        // Stored before showing so that dismissDialog can close this list from any row.
        dialog = created;
        DialogUtils.show(created, true);
    }

    /**
     * The header of a list dialog: a "‹" back button that runs onBack, and the title.
     */
    public static View createHeader(Activity activity, String title, float density, Action onBack) {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8.0f * density);
        header.setPadding(0, pad, 0, pad);
        TextView back = new TextView(activity);
        back.setText("‹");
        back.setTextSize(24.0f);
        back.setTextColor(Color.parseColor("#85B7EB"));
        back.setPadding(0, 0, (int) (12.0f * density), 0);
        // The arrow runs onBack. Every caller in this class passes closeAction, so the arrow
        // closes the list.
        back.setOnClickListener(v -> onBack.invoke());
        TextView label = new TextView(activity);
        label.setText(title);
        label.setTextSize(18.0f);
        label.setTextColor(Color.parseColor("#1A1A2E"));
        header.addView(back);
        header.addView(label);
        return header;
    }

    /**
     * The app-lock settings: set or change the six-digit unlock password, fingerprint unlock on
     * or off, and turning the lock off. onPinSet receives true once a password is stored; the
     * actions report the other changes; onLockOut runs when the current password was entered
     * wrong too often, onUnlock after a password was set.
     */
    public static void showAppLockDialog(Activity activity, ClickHandler onPinSet, Action onPinCleared, Action onFingerprintSet,
                                         Action onFingerprintCleared, Action onLockOut, Action onUnlock) {
        dismissDialog();
        SecurePrefs prefs = SecurePrefs.instance;
        // A stored applock_salt is what marks the lock as on; the state text, the row labels and
        // the fingerprint rows below all follow it.
        boolean hasPin = prefs.getAppLockValue(activity, "applock_salt") != null;
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int side = (int) (20.0f * density);
        content.setPadding(side, (int) (8.0f * density), side, 0);
        content.addView(createHeader(activity, "应用锁", density, SettingsDialogs::closeAction));
        TextView state = new TextView(activity);
        state.setText(hasPin ? "应用锁已开启。锁定退出后，再次进入小慧须用解锁密码或指纹解锁。" : "应用锁未开启。");
        state.setTextSize(13.0f);
        state.setTextColor(Color.parseColor("#8A8A8A"));
        content.addView(state);
        // This is handed to the prompt as its success action. It reports true to onPinSet, then
        // runs onUnlock.
        Action passwordSet = () -> {
            onPinSet.invoke(Boolean.TRUE);
            onUnlock.invoke();
            return kotlin.Unit.INSTANCE;
        };
        content.addView(row(activity, density, hasPin ? "修改解锁密码" : "设置解锁密码", () -> {
            dismissDialog();
            // The list is closed first; the prompt then gets hasPin, onLockOut and passwordSet.
            DialogUtils.showPrompt(activity, hasPin ? "修改解锁密码" : "设置解锁密码", hasPin, onLockOut, passwordSet,
                    DialogUtils::noOp);
            return kotlin.Unit.INSTANCE;
        }));
        if (hasPin) {
            // Read once when the list is built, so the row label and the branch taken on tap both
            // use the state of that moment.
            boolean finger = AppLockUtils.isFingerprintEnabled(activity);
            content.addView(row(activity, density, finger ? "关闭指纹解锁" : "开启指纹解锁", () -> {
                if (finger) {
                    // Turning fingerprint unlock off stores null under applock_finger. Turning it
                    // on needs a READY biometric status and creates the key before reporting.
                    prefs.setAppLockValue(activity, "applock_finger", null);
                    onFingerprintCleared.invoke();
                } else if (AppLockUtils.getBiometricStatus(activity) == LoadState.READY) {
                    AppLockUtils.createFingerprintKey(activity);
                    onFingerprintSet.invoke();
                } else {
                    // Returns without redrawing, so the list stays as it was.
                    DialogUtils.showMessage(activity, "这台手机没有录入指纹，或不支持指纹解锁。");
                    return kotlin.Unit.INSTANCE;
                }
                // Redraws the list with the same callbacks so the row shows the new fingerprint
                // state; the call dismisses this list first.
                showAppLockDialog(activity, onPinSet, onPinCleared, onFingerprintSet, onFingerprintCleared, onLockOut, onUnlock);
                return kotlin.Unit.INSTANCE;
            }));
            content.addView(row(activity, density, "关闭应用锁", () -> {
                // onPinCleared is reported before AppLockResetTask runs, and the row returns the
                // task's result.
                onPinCleared.invoke();
                return new AppLockResetTask((HostContext) activity, activity, onPinSet, onPinCleared, onFingerprintSet,
                        onFingerprintCleared, onLockOut, onUnlock, (byte) 0).invoke();
            }));
        }
        showList(activity, content);
    }

    /** Export and share the debug log, or empty it (LogDialogClickListener). */
    private static void showLogDialog(Activity activity) {
        // Built with a DialogBuilder but not stored in dialog, so dismissDialog leaves it open.
        DialogBuilder builder = new DialogBuilder(activity);
        builder.params.title = "调试日志";
        builder.params.message = "遇到问题时，可以把调试日志导出，发给开发者看看；日志里不含聊天内容和密码。";
        // One listener class serves both buttons: kind byte 0 on 导出分享 and 1 on 清空日志.
        builder.setPositiveButton("导出分享", new LogDialogClickListener(activity, (byte) 0));
        builder.setNegativeButton("清空日志", new LogDialogClickListener(activity, (byte) 1));
        // The 取消 button is set by its text only, with no listener.
        builder.params.neutralButtonText = "取消";
        DialogUtils.show(builder.create(), false);
    }

    private static TextView row(Activity activity, float density, String text, Function0<Object> action) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(16.0f);
        view.setTextColor(Color.parseColor("#1A1A2E"));
        int pad = (int) (14.0f * density);
        view.setPadding(0, pad, 0, pad);
        // Tapping runs the action, and its result is ignored.
        view.setOnClickListener(v -> action.invoke());
        return view;
    }

    private static Function0<Object> thenClose(Action action) {
        return () -> {
            // Closes first. An action that opens another list through showList stores that list in
            // dialog, and closing afterwards would dismiss the new list.
            dismissDialog();
            return action.invoke();
        };
    }

    private static Object closeAction() {
        // Used as a method reference for the header back arrows.
        dismissDialog();
        return kotlin.Unit.INSTANCE;
    }
}
