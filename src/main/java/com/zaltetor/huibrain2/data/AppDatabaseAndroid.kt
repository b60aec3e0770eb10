@file:JvmName("AppDatabaseAndroidKt")

package com.zaltetor.huibrain2.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The unlocked fast path returns the shared database. The first caller builds it under the
 * companion lock.
 */
fun AppDatabase.Companion.getInstance(context: Context): AppDatabase {
    INSTANCE?.let { return it }

    synchronized(this) {
        INSTANCE?.let { return it }
        val applicationContext = context.applicationContext
        // Migrations cover every single step from version 1 up to 10, so an older file can be
        // brought forward.
        val built = Room.databaseBuilder(applicationContext, AppDatabase::class.java, AppDatabase.DB_FILE_NAME)
            .addMigrations(Migrations.INSTANCE.getMIGRATION_1_2(), Migrations.INSTANCE.getMIGRATION_2_3(), Migrations.INSTANCE.getMIGRATION_3_4(), Migrations.INSTANCE.getMIGRATION_4_5(), Migrations.INSTANCE.getMIGRATION_5_6(), Migrations.INSTANCE.getMIGRATION_6_7(), Migrations.INSTANCE.getMIGRATION_7_8(), Migrations.INSTANCE.getMIGRATION_8_9(), Migrations.INSTANCE.getMIGRATION_9_10())
            // FTS tables and their triggers are created once, when the database file is first made
            .addCallback(object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    // Room's own creation runs first; the FTS tables are added after it.
                    super.onCreate(db)
                    Migrations.INSTANCE.`createFtsAndTriggers$core`(db)
                    Migrations.INSTANCE.`createChatFtsAndTriggers$core`(db)
                }
            })
            .build()
        INSTANCE = built
        return built
    }
}

/**
 * Reports whether Room still holds the database open. closeAndClear uses it to avoid a second
 * close.
 */
fun RoomDatabase.isOpenCompat(): Boolean = isOpen
