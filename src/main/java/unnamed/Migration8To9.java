/*
 * Room migration between schema versions 8 and 9, exposed as the shared MIGRATION_8_9 instance.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration8To9 extends Migration {

    public static final Migration8To9 MIGRATION_8_9 = new Migration8To9(8, 9);

    public Migration8To9(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {

        // 迁移 WorkSpec 表：添加 run_in_foreground 字段

        db.getClass();
        // NOT NULL with DEFAULT 0 lets SQLite add the column to a table that already has rows, and
        // gives each existing row 0.
        db.execSQL("ALTER TABLE workspec ADD COLUMN `run_in_foreground` INTEGER NOT NULL DEFAULT 0");
    }
}
