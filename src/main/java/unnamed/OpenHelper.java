/*
 * Forwards each framework lifecycle event to the Support callback, passing the database through
 * dbRef.wrap so repeated events on the same SQLiteDatabase share one wrapper. callback.version is
 * the version handed to the framework, which compares it with the stored one to choose onCreate,
 * onUpgrade or onDowngrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * sqlite-framework's FrameworkSQLiteOpenHelper.OpenHelper: a framework SQLiteOpenHelper that hands
 * its configure, create, upgrade, downgrade, open and corruption events to a
 * SupportSQLiteOpenHelper.Callback, on the SupportSQLiteDatabase its OpenHelperDelegate keeps.
 */
public final class OpenHelper extends SQLiteOpenHelper {
	public final Context context;
	public final OpenHelperDelegate dbRef;
	public final SupportSQLiteOpenHelper.Callback callback;
	public final boolean allowDataLossOnRecovery;

	public OpenHelper(Context context, String name, OpenHelperDelegate dbRef, SupportSQLiteOpenHelper.Callback callback, boolean allowDataLossOnRecovery) {
		// Corruption reports go through the same wrapper to callback.onCorruption; the null cursor
		// factory keeps the framework's default cursors.
		super(context, name, null, callback.version, db -> callback.onCorruption(dbRef.wrap(db)));
		this.context = context;
		this.dbRef = dbRef;
		this.callback = callback;
		this.allowDataLossOnRecovery = allowDataLossOnRecovery;
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		// The framework calls this before create, upgrade, downgrade or open.
		callback.onConfigure(dbRef.wrap(db));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		callback.onCreate(dbRef.wrap(db));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		callback.onUpgrade(dbRef.wrap(db), oldVersion, newVersion);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		callback.onDowngrade(dbRef.wrap(db), oldVersion, newVersion);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		callback.onOpen(dbRef.wrap(db));
	}
}
