package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import kotlin.coroutines.ContinuationInterceptor;
import kotlinx.coroutines.Job;

/**
 * Dialog helpers shared by the screens: showing a built dialog (wide when it holds a list or long
 * text), one-button message dialogs, the messages for app-lock check results and the
 * unlock-password prompt; plus the coroutine-context keys the coroutine code looks up.
 */
public final class DialogUtils {
    public static final Job.Key JOB_KEY = Job.Key;
    public static final ContinuationInterceptor.Key INTERCEPTOR_KEY = ContinuationInterceptor.Key;
    public static final ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;

    private DialogUtils() {
    }

    /**
     * Shows the dialog if it is not showing yet. A wide dialog (lists, long text) takes 92% of the
     * screen width instead of the theme's narrower default.
     */
    public static void show(Dialog dialog, boolean wide) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        if (wide && window != null) {
            int width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.92f);
            window.setLayout(width, window.getAttributes().height);
        }
    }

    public static void showDialog(Dialog dialog, boolean wide) {
        show(dialog, wide);
    }

    public static void configure(Dialog dialog, boolean wide) {
        show(dialog, wide);
    }

    public static void styleDialog(Dialog dialog, boolean wide) {
        show(dialog, wide);
    }

    public static void setCancelable(Dialog dialog, boolean wide) {
        show(dialog, wide);
    }

    /** A message with a single "知道了" button. */
    public static void showMessage(Context context, String message) {
        DialogBuilder builder = new DialogBuilder(context);
        builder.params.message = message;
        builder.setPositiveButton("知道了", null);
        show(builder.create(), false);
    }

    public static void showError(Context context, String message) {
        showMessage(context, message);
    }

    /**
     * What to tell the user after an unlock-password check; null for the results that need no
     * message (accepted, locked out, no password set).
     */
    public static String errorMessageOf(Object result) {
        if (result instanceof AttemptsRemaining) {
            return "解锁密码不对，还可以再试 " + ((AttemptsRemaining) result).remaining + " 次，全部输错会清除这台手机上的小慧资料。";
        }
        if (result == WrongPassword.INSTANCE) {
            return "解锁密码不对，请再试一次。";
        }
        if (result == TemporarilyLocked.INSTANCE) {
            return "输错次数太多，请 1 分钟后再试。";
        }
        return null;
    }

    public static String errorMessage(Object result) {
        return errorMessageOf(result);
    }

    public static String messageOf(Object result) {
        return errorMessageOf(result);
    }

    /**
     * The dialog that sets a new six-digit unlock password: the current one first when
     * {@code requireCurrent}, then the new one twice. The check runs in UnlockPasswordClickListener;
     * onLockedOut runs when the current password was entered wrong too often, onPasswordSet once
     * the new one is stored, onCancel when the user gives up.
     */
    public static void showPrompt(Activity activity, String title, boolean requireCurrent, Action onLockedOut,
                                  Action onPasswordSet, Action onCancel) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (22.0f * density);
        layout.setPadding(padding, (int) (12.0f * density), padding, 0);
        EditText current = pinField(activity, "当前解锁密码");
        EditText password = pinField(activity, "新的 6 位解锁密码");
        EditText confirm = pinField(activity, "再输入一次");
        if (requireCurrent) {
            layout.addView(current);
        }
        layout.addView(password);
        layout.addView(confirm);
        DialogBuilder builder = new DialogBuilder(activity);
        builder.params.title = title;
        builder.params.view = layout;
        builder.params.cancelable = false;
        builder.setPositiveButton("确定", null);
        builder.setNegativeButton("取消", (dialog, which) -> onCancel.invoke());
        AlertDialog dialog = builder.create();
        show(dialog, false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new UnlockPasswordClickListener(
                password, confirm, current, requireCurrent, (HostContext) activity, dialog, onLockedOut, onPasswordSet));
    }

    /** The callback for a choice that needs nothing done. */
    public static Object noOp() {
        return kotlin.Unit.INSTANCE;
    }

    private static EditText pinField(Activity activity, String hint) {
        EditText field = new EditText(activity);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        field.setSingleLine();
        return field;
    }
}
