/*
 * Runs full-text MATCH queries against a named FTS table through Room's open helper and returns
 * the matching docids as a list of longs, in the order the cursor yields them.
 */
package com.zaltetor.huibrain2.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import kotlin.io.CloseableKt;
import unnamed.FtsIndex;
import unnamed.ValueUtils;

public final class AndroidFtsQuery implements FtsIndex {

    private final AppDatabase db;

    public AndroidFtsQuery(AppDatabase appDatabase) {
        appDatabase.getClass();
        this.db = appDatabase;
    }

    @Override
    public List<Long> matchDocIds(String table, String matchQuery, int limit) {
        table.getClass();
        matchQuery.getClass();
        ArrayList arrayList = new ArrayList();
        Object[] objArr = {matchQuery, Integer.valueOf(limit)};
        // Only the table name is spliced into the SQL text; the match expression and limit are
        // bound as parameters.
        String concat = ValueUtils.concat3("SELECT docid FROM ", table, " WHERE `text` MATCH ? LIMIT ?");
        Cursor cursor = db.getOpenHelper().getReadableDatabase().query(concat, objArr);
        try {
            while (cursor.moveToNext()) {
                // Column 0 is the selected docid.
                arrayList.add(Long.valueOf(cursor.getLong(0)));
            }
        } catch (Throwable th2) {
            CloseableKt.closeFinally(cursor, th2);
            throw th2;
        }
        CloseableKt.closeFinally(cursor, null);
        return arrayList;
    }

}
