package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.zaltetor.huibrain2.data.ChatEventDao_Impl;
import com.zaltetor.huibrain2.data.MemoryFeedbackDao_Impl;
import com.zaltetor.huibrain2.data.ToolTraceDao_Impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A single function type dispatching to several DAO calls, selected by mode. Modes 0 to 3 expect a
 * String arg and a SQLiteConnection input. Any other mode expects an ArrayList arg and a List input.
 * index is passed through unchanged.
 */
public final class DaoQueryFunction implements ClickHandler {
    public final byte mode;
    public final Serializable arg;
    public final int index;

    public DaoQueryFunction(Serializable arg, int i, byte b) {
        this.mode = b;
        this.arg = arg;
        this.index = i;
    }

    @Override // unnamed.ClickHandler
    public final Object invoke(Object obj) {
        byte b = this.mode;
        int i = this.index;
        Serializable serializable = this.arg;
        switch (b) {
            case 0:
                return ChatEventDao_Impl.runSearchLegacyByKeyword((String) serializable, i, (SQLiteConnection) obj);
            case 1:
                return MemoryFeedbackDao_Impl.runGetByAction((String) serializable, i, (SQLiteConnection) obj);
            case 2:
                return ToolTraceDao_Impl.runGetRecentByTool((String) serializable, i, (SQLiteConnection) obj);
            case 3:
                return ToolTraceDao_Impl.runSearchArgs((String) serializable, i, (SQLiteConnection) obj);
            default:
                return ColumnMatches.addMatch(i, (ArrayList) serializable, (List) obj);
        }
    }
}
