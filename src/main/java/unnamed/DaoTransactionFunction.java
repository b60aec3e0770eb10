package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.Unit;

import com.zaltetor.huibrain2.data.ChatEventDao_Impl;
import com.zaltetor.huibrain2.data.ProfileFactDao_Impl;
import com.zaltetor.huibrain2.data.ToolTraceDao_Impl;

/**
 * One ClickHandler class for six functions chosen by kind, each receiving transactionId first.
 * Kinds 0 and 1 cast the argument to SupportSQLiteDatabase and the rest to SQLiteConnection, so a mismatched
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
        return ((SupportSQLiteDatabase) obj).setMaximumSize(this.transactionId);
      case 1:
        ((SupportSQLiteDatabase) obj).setPageSize(this.transactionId); return Unit.INSTANCE;
      case 2:
        return ChatEventDao_Impl.runMarkExcludedFromExtraction(this.transactionId, (SQLiteConnection) obj);
      case 3:
        return ProfileFactDao_Impl.runRecallCandidatesSince(this.transactionId, (SQLiteConnection) obj);
      case 4:
        return ProfileFactDao_Impl.runGetExpired(this.transactionId, (SQLiteConnection) obj);
      default:
        return ToolTraceDao_Impl.runGetById(this.transactionId, (SQLiteConnection) obj);
    }
  }
}
