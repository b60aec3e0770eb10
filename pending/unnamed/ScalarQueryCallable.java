/*
 * Callable with two behaviours chosen by a fixed mode byte. In mode 0 it renders a Spanned with
 * render options. In mode 1 it runs a Room query on the PageRenderer's database and reads one
 * nullable long. Mode 1 also releases the query when the object is finalized.
 */
package unnamed;

import android.database.Cursor;
import android.text.Spanned;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class ScalarQueryCallable implements Callable {
    /**
     * Set once per constructor: 1 for the query form, 0 for the no-argument form.
     */
    public final byte mode;

    public Object source;
    public Object query;

    public ScalarQueryCallable(PageRenderer source, RoomSQLiteQuery query) {
        this.mode = 1;
        this.source = source;
        this.query = query;
    }

    /**
     * Leaves source and query null, so the caller fills the public fields before call runs.
     */
    public ScalarQueryCallable() {
        this.mode = 0;
    }

    @Override
    public Object call() {
        switch (mode) {
            case 0:
                return Spannable.render(((Spanned) source), ((RenderOptions) query));
            default:
                {
                    RoomDatabase database = (RoomDatabase) ((PageRenderer) source).database;
                    // false means the cursor is not copied into memory, and null means no
                    // cancellation signal is passed.
                    Cursor cursor = DBUtil.query(database, (RoomSQLiteQuery) query, false, null);
                    try {
                        // Yields null when there is no row or the first column is SQL NULL; for
                        // example, a count of 5 gives Long 5.
                        return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
                    } finally {
                        cursor.close();
                    }
                }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Mode 1 releases the RoomSQLiteQuery it holds, while mode 0 falls back to the default
        // finalization.
        switch (mode) {
            case 0:
                super.finalize();
                break;

            case 1:
                ((RoomSQLiteQuery) query).release();
                break;
        }
    }
}
