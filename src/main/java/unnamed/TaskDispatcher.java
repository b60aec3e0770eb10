/*
 * Packs two unrelated four-argument callbacks into one class, with mode choosing the branch and
 * fixing what target and the four arguments mean. Mode 0 treats target as a SupportSQLiteQuery: it
 * binds that query's arguments onto a framework SQLiteQuery and returns a new SQLiteCursor, in the
 * shape of a SQLite cursor factory. Any other mode treats target as MainActivity and the arguments
 * as message text, EmailContent, extra text and a ClickHandler; it looks up the app version name
 * and starts LetterSendSuspendLambda on the view model's lifecycle scope. If the argument types do
 * not match the mode, a ClassCastException is thrown.
 */
package unnamed;

import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

import com.zaltetor.huibrain2.MainActivity;

import kotlin.Unit;

public final class TaskDispatcher implements FunctionBase {
    public final byte mode;
    public final Object target;

    public TaskDispatcher(Object obj, byte b) {
        this.mode = b;
        this.target = obj;
    }

    public final Object dispatch(Object query, Object querySpec, Object selectionArgs, Object extras) {
        byte b = this.mode;
        Object obj = this.target;
        switch (b) {
            // The argument order follows a cursor factory's: the first argument is unused here,
            // the second is the cursor driver, the third the edit table and the fourth the query
            // to run.
            case 0:
                SupportSQLiteQuery binder = (SupportSQLiteQuery) obj;
                SQLiteQuery sQLiteQuery = (SQLiteQuery) extras;
                android.database.sqlite.SQLiteCursorDriver sQLiteCursorDriver = (android.database.sqlite.SQLiteCursorDriver) querySpec;
                String str = (String) selectionArgs;
                sQLiteQuery.getClass();
                // Binding happens before the cursor exists, so the query's arguments are in place
                // when the cursor first executes it.
                binder.bindTo(new FrameworkSQLiteProgram(sQLiteQuery));
                return new android.database.sqlite.SQLiteCursor(sQLiteCursorDriver, str, sQLiteQuery);
            default:
                MainActivity mainActivity = (MainActivity) obj;
                String text = (String) query;
                EmailContent emailContent = (EmailContent) querySpec;
                String extraText = (String) selectionArgs;
                ClickHandler clickHandler = (ClickHandler) extras;
                int i = MainActivity.ZERO;
                // Null arguments throw NullPointerException here, before the version lookup or the
                // launch.
                text.getClass();
                emailContent.getClass();
                extraText.getClass();
                clickHandler.getClass();
                Object versionResult;
                // If the version lookup fails, the error is wrapped in ResultFailure rather than thrown.
                try {
                    versionResult = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
                } catch (Throwable e) {
                    versionResult = new ResultFailure(e);
                }
                // A ResultFailure result, like a null version name, ends up as an empty string, so the send
                // still goes ahead.
                if (versionResult instanceof ResultFailure) {
                    versionResult = null;
                }
                String versionName = (String) versionResult;
                if (versionName == null) {
                    versionName = "";
                }
                // viewModel must be set before dispatch; if it is not, Log2.throwUninitialized is
                // called with the field name.
                ChatViewModel chatService = mainActivity.viewModel;
                if (chatService == null) {
                    Log2.throwUninitialized("viewModel");
                    throw null;
                }
                // The TaskLambda carries the activity and clickHandler into the send lambda, which
                // also receives the text, content, extra text and version name.
                TaskLambda taskLambda = new TaskLambda(mainActivity, clickHandler, (byte) 8);
                ByteUtils.launch(LifecycleScopes.of(chatService), null, new LetterSendSuspendLambda(chatService, text, emailContent, extraText, taskLambda, versionName, null), 3);
                return Unit.INSTANCE;
        }
    }
}
