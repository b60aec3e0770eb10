/*
 * Factory functions that build repositories over the shared AppDatabase from
 * AppDatabaseAndroidKt.getInstance. The chat and knowledge search repositories get an
 * AndroidFtsQuery on that database, TurnRepository gets an AndroidTxRunner, and
 * KnowledgeRepository gets a callback that enqueues KnowledgeCatalogWorker.
 */
package com.zaltetor.huibrain2.data;

import android.content.Context;

import kotlin.Unit;
import unnamed.ChatEngine;
import unnamed.ModelClient;
import unnamed.UnitValue;

public final class RepositoryBridgesKt {

    public static final ChatSearchRepository ChatSearchRepository(Context context, ChatEngine engine) {
        AppDatabase db = AppDatabaseAndroidKt.getInstance(AppDatabase.Companion, context);
        return new ChatSearchRepository(db, engine, new AndroidFtsQuery(db));
    }

    public static final KnowledgeRepository KnowledgeRepository(Context context, ModelClient engine) {
        // The application context is used both for the database and inside the callback, so the
        // lambda never holds the caller's context, such as an Activity.
        Context applicationContext = context.getApplicationContext();
        AppDatabase db = AppDatabaseAndroidKt.getInstance(AppDatabase.Companion, applicationContext);
        // 编目回调：入队 KnowledgeCatalogWorker
        return new KnowledgeRepository(db, engine, () -> enqueueCatalog(applicationContext));
    }

    /**
     * Returns Unit so it can serve as the value of the callback lambda.
     */
    private static final Unit enqueueCatalog(Context context) {
        KnowledgeCatalogWorker.Companion companion = KnowledgeCatalogWorker.Companion;
        companion.enqueue(context);
        return UnitValue.INSTANCE;
    }

    public static final KnowledgeSearchRepository KnowledgeSearchRepository(Context context, ModelClient engine) {
        AppDatabase db = AppDatabaseAndroidKt.getInstance(AppDatabase.Companion, context);
        return new KnowledgeSearchRepository(db, engine, new AndroidFtsQuery(db));
    }

    public static final MemoryRepository MemoryRepository(Context context) {
        return new MemoryRepository(AppDatabaseAndroidKt.getInstance(AppDatabase.Companion, context));
    }

    public static final TurnRepository TurnRepository(Context context) {
        AppDatabase db = AppDatabaseAndroidKt.getInstance(AppDatabase.Companion, context);
        return new TurnRepository(db, new AndroidTxRunner(db));
    }

    /**
     * Public entry point that reuses the same enqueue path as the KnowledgeRepository callback.
     */
    public static Unit enqueueCatalogWorker(Context context) { return enqueueCatalog(context); }
}
