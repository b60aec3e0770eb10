package com.zaltetor.huibrain2.data

import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {

    abstract fun chatEventDao(): ChatEventDao

    abstract fun feedTaskDao(): FeedTaskDao

    abstract fun knowledgeChunkDao(): KnowledgeChunkDao

    abstract fun knowledgeDocumentDao(): KnowledgeDocumentDao

    abstract fun memoryExtractionCursorDao(): MemoryExtractionCursorDao

    abstract fun memoryFeedbackDao(): MemoryFeedbackDao

    abstract fun messageDao(): MessageDao

    abstract fun profileFactDao(): ProfileFactDao

    abstract fun toolTraceDao(): ToolTraceDao

    companion object {
        /**
         * Room opens the database by this name, so a different name means a different file. That
         * file would not migrate the old one.
         */
        const val DB_FILE_NAME = "huibrain2_memory.db"

        /**
         * Volatile, so the unlocked read in getInstance sees a fully built database.
         */
        @Volatile
        internal var INSTANCE: AppDatabase? = null

        /**
         * This locks the companion, the same lock getInstance builds under. A close and a rebuild
         * therefore do not interleave.
         */
        @Synchronized
        fun closeAndClear() {
            val appDatabase = INSTANCE
            if (appDatabase != null && appDatabase.isOpenCompat()) {
                appDatabase.close()
            }

            // The field is cleared even when the database was already closed, so the next
            // getInstance builds a fresh one.
            INSTANCE = null
        }
    }
}
