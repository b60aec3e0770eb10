package com.zaltetor.huibrain2.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.SqliteDatabase;

public final class AppDatabaseAndroidKt {

    /**
     * The unlocked fast path returns the shared database. The first caller builds it under the
     * companion lock.
     */
    public static final AppDatabase getInstance(AppDatabase.Companion companion, Context context) {
        companion.getClass();
        context.getClass();
        AppDatabase appDatabase = companion.getINSTANCE$core();
        if (appDatabase != null) {
            return appDatabase;
        }

        synchronized(companion) {
            Context applicationContext = context.getApplicationContext();
            applicationContext.getClass();
            // Migrations cover every single step from version 1 up to 10, so an older file can be
            // brought forward.
            RoomDatabase.Builder<AppDatabase> builderAddMigrations = Room.databaseBuilder(applicationContext, AppDatabase.class, AppDatabase.DB_FILE_NAME).addMigrations(Migrations.INSTANCE.getMIGRATION_1_2(), Migrations.INSTANCE.getMIGRATION_2_3(), Migrations.INSTANCE.getMIGRATION_3_4(), Migrations.INSTANCE.getMIGRATION_4_5(), Migrations.INSTANCE.getMIGRATION_5_6(), Migrations.INSTANCE.getMIGRATION_6_7(), Migrations.INSTANCE.getMIGRATION_7_8(), Migrations.INSTANCE.getMIGRATION_8_9(), Migrations.INSTANCE.getMIGRATION_9_10());

            // FTS tables and their triggers are created once, when the database file is first made
            RoomDatabase.Builder<AppDatabase> objCallback = builderAddMigrations.addCallback(new RoomDatabase.Callback() {
                @Override
                public void onCreate(SqliteDatabase sqliteDatabase) {
                    sqliteDatabase.getClass();
                    // Room's own creation runs first; the FTS tables are added after it.
                    super.onCreate(sqliteDatabase);
                    Migrations.INSTANCE.createFtsAndTriggers$core(sqliteDatabase);
                    Migrations.INSTANCE.createChatFtsAndTriggers$core(sqliteDatabase);
                }
            });

            AppDatabase built = objCallback.build();
            companion.setINSTANCE$core(built);

            return built;
        }
    }

    /**
     * Reports whether Room still holds the database open. closeAndClear uses it to avoid a second
     * close.
     */
    public static final boolean isOpenCompat(RoomDatabase roomDatabase) {
        roomDatabase.getClass();
        return roomDatabase.isOpen();
    }

}
