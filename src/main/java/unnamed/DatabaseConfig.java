package unnamed;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * What sqlite-framework's FrameworkSQLiteOpenHelper builds its framework OpenHelper from
 * (DatabaseInitTask kind 2): the context, the database name (null for an in-memory database), the
 * callback, whether the file goes under noBackupFilesDir, whether a corrupt file may be dropped,
 * and whether write-ahead logging is on.
 */
public final class DatabaseConfig {
	public final Context context;
	public final String name;
	public final SupportSQLiteOpenHelper.Callback factory;
	public final boolean useNoBackupDir;
	public final boolean destructive;
	public boolean walEnabled;

	public DatabaseConfig(Context context, String name, SupportSQLiteOpenHelper.Callback factory, boolean useNoBackupDir, boolean destructive) {
		this.context = context;
		this.name = name;
		this.factory = factory;
		this.useNoBackupDir = useNoBackupDir;
		this.destructive = destructive;
	}
}
