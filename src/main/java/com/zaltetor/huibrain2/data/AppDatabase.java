package com.zaltetor.huibrain2.data;

import androidx.room.RoomDatabase;

import unnamed.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Room opens the database by this name, so a different name means a different file. That file
     * would not migrate the old one.
     */
    public static final String DB_FILE_NAME = "huibrain2_memory.db";

    /**
     * Volatile, so the unlocked read in getInstance sees a fully built database.
     */
    private static volatile AppDatabase INSTANCE;

    public static final Companion Companion = new Companion(null);

    public abstract ChatEventDao chatEventDao();

    public abstract FeedTaskDao feedTaskDao();

    public abstract KnowledgeChunkDao knowledgeChunkDao();

    public abstract KnowledgeDocumentDao knowledgeDocumentDao();

    public abstract MemoryExtractionCursorDao memoryExtractionCursorDao();

    public abstract MemoryFeedbackDao memoryFeedbackDao();

    public abstract MessageDao messageDao();

    public abstract ProfileFactDao profileFactDao();

    public abstract ToolTraceDao toolTraceDao();

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AppDatabase getINSTANCE$core() {
            return AppDatabase.INSTANCE;
        }

        public final void setINSTANCE$core(AppDatabase appDatabase) {
            AppDatabase.INSTANCE = appDatabase;
        }

        /**
         * This locks the companion, the same lock getInstance builds under. A close and a rebuild
         * therefore do not interleave.
         */
        public final synchronized void closeAndClear() {
            AppDatabase appDatabase = getINSTANCE$core();
            if (appDatabase != null && AppDatabaseAndroidKt.isOpenCompat(appDatabase)) {
                appDatabase.close();
            }

            // The field is cleared even when the database was already closed, so the next
            // getInstance builds a fresh one.
            setINSTANCE$core(null);
        }

        private Companion() {
        }
    }

}
