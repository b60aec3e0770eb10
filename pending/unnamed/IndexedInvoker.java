/*
 * Dispatches one callback call on a type code fixed at construction, passing the stored index and
 * the call's argument to one of several static helpers. Codes 0 to 2 cast the argument to
 * SqliteDatabase, and codes 3 to 6, 8 and any unlisted code cast it to CursorReader. Code 7
 * produces no result and always throws.
 */
package unnamed;

import androidx.room.support.AutoClosingRoomOpenHelper;

import com.zaltetor.huibrain2.data.ChatEventDao_Impl;
import com.zaltetor.huibrain2.data.MemoryFeedbackDao_Impl;
import com.zaltetor.huibrain2.data.ToolTraceDao_Impl;

public final class IndexedInvoker
        implements ResponseCallback {
    /**
     * Passed as the first argument to every helper, and used as the reported index in the code 7
     * exception.
     */
    public final int index;
    public final byte type;

    public IndexedInvoker(byte type, int index) {
        this.type = type;
        this.index = index;
    }

    @Override
    public final Object invoke(Object object) {
        // The default label sits first but still matches only codes with no case of their own,
        // such as 9 or -1, which go to the recent-traces query.
        switch (this.type) {
            default: {
                int n = this.index;
                return ToolTraceDao_Impl.queryRecentTraces(n, (CursorReader) object);
            }
            case 8: {
                int n = this.index;
                return MemoryFeedbackDao_Impl.queryRecent(n, (CursorReader) object);
            }
            case 7: {
                ((Integer) object).intValue();
                int index = this.index;
                IndexOutOfBoundsException indexOutOfBoundsException = new IndexOutOfBoundsException("Collection doesn't contain element at index " + index + ".");
                throw indexOutOfBoundsException;
            }
            case 6: {
                int n = this.index;
                return ChatEventDao_Impl.queryRecentEvents(n, (CursorReader) object);
            }
            case 5: {
                int n = this.index;
                return ChatEventDao_Impl.queryRecentTurnIds(n, (CursorReader) object);
            }
            case 4: {
                int n = this.index;
                return ChatEventDao_Impl.countMissingDigest2(n, (CursorReader) object);
            }
            case 3: {
                int n = this.index;
                return ChatEventDao_Impl.queryEventsMissingVector(n, (CursorReader) object);
            }
            case 2: {
                int n = this.index;
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.k(n, (SqliteDatabase) object);
            }
            case 1: {
                int n = this.index;
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.j(n, (SqliteDatabase) object);
            }
            // Case 0 has no body, so it leaves the switch and reaches the call after it.
            case 0:
        }
        int n = this.index;
        return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.h(n, (SqliteDatabase) object);
    }
}
