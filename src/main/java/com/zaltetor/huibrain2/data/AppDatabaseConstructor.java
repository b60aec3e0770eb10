/*
 * Supplies Room with one shared factory whose initialize builds a fresh AppDatabase_Impl on each
 * call.
 */
package com.zaltetor.huibrain2.data;

import androidx.room.RoomDatabaseConstructor;

public final class AppDatabaseConstructor implements RoomDatabaseConstructor<AppDatabase> {

    public static final AppDatabaseConstructor INSTANCE = new AppDatabaseConstructor();

    private AppDatabaseConstructor() {
    }

    @Override
    public AppDatabase initialize() {
        return new AppDatabase_Impl();
    }
}
