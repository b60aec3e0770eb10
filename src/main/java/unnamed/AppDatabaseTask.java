/*
 * Deferred DAO factory: each invoke forwards to the database's static creator selected by kind.
 * Kinds 0 to 7 pick the message, chat event, tool trace, knowledge document, knowledge chunk, feed
 * task, profile fact and memory feedback DAOs. Any other value yields the memory extraction cursor
 * DAO.
 */
package unnamed;

import com.zaltetor.huibrain2.data.AppDatabase_Impl;

import kotlin.jvm.functions.Function0;

public final class AppDatabaseTask implements Function0<Object> {

  public final AppDatabase_Impl database;
  /**
   * Set once in the constructor. A value outside 0 to 7 falls into the default branch instead of
   * failing.
   */
  public final byte kind;

  public AppDatabaseTask(AppDatabase_Impl appDatabase_Impl, byte b) {
    this.kind = b;
    this.database = appDatabase_Impl;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return AppDatabase_Impl.createMessageDao(this.database);
      case 1:
        return AppDatabase_Impl.createChatEventDao(this.database);
      case 2:
        return AppDatabase_Impl.createToolTraceDao(this.database);
      case 3:
        return AppDatabase_Impl.createKnowledgeDocumentDao(this.database);
      case 4:
        return AppDatabase_Impl.createKnowledgeChunkDao(this.database);
      case 5:
        return AppDatabase_Impl.createFeedTaskDao(this.database);
      case 6:
        return AppDatabase_Impl.createProfileFactDao(this.database);
      case 7:
        return AppDatabase_Impl.createMemoryFeedbackDao(this.database);
      default:
        return AppDatabase_Impl.createMemoryExtractionCursorDao(this.database);
    }
  }
}
