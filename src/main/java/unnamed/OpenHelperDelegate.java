package unnamed;

import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

/**
 * sqlite-framework's DBRefHolder: keeps the one SupportSQLiteDatabase wrapper of the framework
 * database that an OpenHelper hands to its callback. kind is the class-merging tag its callers
 * pass.
 */
public final class OpenHelperDelegate {
	public final byte kind;
	private SQLiteDatabase database;
	private FrameworkSQLiteDatabase wrapper;

	public OpenHelperDelegate(byte kind) {
		this.kind = kind;
	}

	/** The wrapper of this framework database, made anew when the database is another one. */
	public SupportSQLiteDatabase wrap(SQLiteDatabase database) {
		if (wrapper == null || this.database != database) {
			this.wrapper = new FrameworkSQLiteDatabase(database);
			this.database = database;
		}
		return wrapper;
	}
}
