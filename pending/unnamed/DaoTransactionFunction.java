package unnamed;

import androidx.room.support.AutoClosingRoomOpenHelper;

import com.zaltetor.huibrain2.data.ChatEventDao_Impl;
import com.zaltetor.huibrain2.data.ProfileFactDao_Impl;
import com.zaltetor.huibrain2.data.ToolTraceDao_Impl;

/**
 * One ClickHandler class for six functions chosen by kind, each receiving transactionId first.
 * Kinds 0 and 1 cast the argument to SqliteDatabase and the rest to Continuation2, so a mismatched
 * argument throws ClassCastException.
 */
public final class DaoTransactionFunction implements ClickHandler {
  public final long transactionId;
  public final byte kind;

  public DaoTransactionFunction(long j, byte b) {
    this.kind = b;
    this.transactionId = j;
  }

  @Override
  public final Object invoke(Object obj) {
    switch (this.kind) {
      case 0:
        return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.c(this.transactionId, (SqliteDatabase) obj);
      case 1:
        return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g(this.transactionId, (SqliteDatabase) obj);
      case 2:
        return ChatEventDao_Impl.executeMarkExcludedFromExtraction(this.transactionId, (Continuation2) obj);
      case 3:
        return ProfileFactDao_Impl.queryCandidatesSince(this.transactionId, (Continuation2) obj);
      case 4:
        return ProfileFactDao_Impl.queryExpired(this.transactionId, (Continuation2) obj);
      default:
        return ToolTraceDao_Impl.queryRecentTraces(this.transactionId, (Continuation2) obj);
    }
  }
}
