package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.zaltetor.huibrain2.data.ChatEventDao_Impl;
import com.zaltetor.huibrain2.data.KnowledgeChunkDao_Impl;
import com.zaltetor.huibrain2.data.ToolTraceDao_Impl;

import java.util.List;

/**
 * Chooses the query by kind: 0 gets events by turn ids, 1 events by ids, 2 knowledge chunks, and
 * any other value tool traces. invoke needs a SQLiteConnection, or the cast throws.
 */
public final class DaoQueryBlock implements ClickHandler {

    public final byte kind;

    public final String sessionId;

    public final List ids;


    public DaoQueryBlock(String str, List list, byte kind) {
        this.kind = kind;
        this.sessionId = str;
        this.ids = list;
    }

    @Override
    public final Object invoke(Object obj) {

        byte kind = this.kind;

        List ids = this.ids;

        String sessionId = this.sessionId;
        SQLiteConnection cursorReader = (SQLiteConnection) obj;
        switch (kind) {
            case 0:
                return ChatEventDao_Impl.runGetByTurnIds(sessionId, ids, cursorReader);
            case 1:
                return ChatEventDao_Impl.runGetByIds(sessionId, ids, cursorReader);
            case 2:
                return KnowledgeChunkDao_Impl.selectChunksByIds(sessionId, ids, cursorReader);
            default:
                return ToolTraceDao_Impl.runGetOkByToolNames(sessionId, ids, cursorReader);
        }
    }
}
