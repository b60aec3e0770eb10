package unnamed;

import androidx.sqlite.SQLiteConnection;

import com.zaltetor.huibrain2.data.ChatEventDao_Impl;
import com.zaltetor.huibrain2.data.KnowledgeChunkDao_Impl;

/**
 * Mode 0 updates a chat event vector, and any other mode a knowledge chunk vector, with the stored
 * bytes and id. The argument must be a SQLiteConnection.
 */
public final class DaoInvoker implements ClickHandler {
    public final byte mode;
    public final byte[] data;
    public final long id;

    public DaoInvoker(byte[] bArr, long j, byte b) {
        this.mode = b;
        this.data = bArr;
        this.id = j;
    }

    @Override // unnamed.ClickHandler
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return ChatEventDao_Impl.runUpdateVector(this.data, this.id, (SQLiteConnection) obj);
            default:
                return KnowledgeChunkDao_Impl.updateChunkVector(this.data, this.id, (SQLiteConnection) obj);
        }
    }
}
