/*
 * Cancels background work inside one database transaction, and the mode decides how the argument
 * is read. Mode 0 takes a UUID, cancels that one work item and then runs cleanup. Any other mode
 * takes a name and cancels each unfinished work item with that name.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.work.impl.WorkDatabase;

import java.util.UUID;

public final class CancelWorkTask extends WorkRunnable {
    /**
     * 0 means argument is a UUID and any other value means it is a String name; an argument of the
     * wrong type fails with ClassCastException at the cast.
     */
    public final byte mode;
    public final WorkTarget target;
    public final Object argument;

    public CancelWorkTask(WorkTarget target, Object argument, byte mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void runInternal() {
        byte mode = this.mode;
        Object argument = this.argument;
        WorkTarget target = this.target;
        switch (mode) {
            case 0: {
                RoomDatabase roomDatabase = target.database;
                // endTransaction in finally commits only if setTransactionSuccessful was reached,
                // so an exception partway through applies none of the cancellation.
                roomDatabase.beginTransaction();
                try {
                    cancelWorkRecursively(target, ((UUID) argument).toString());
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    roomDatabase.endTransaction();
                }
                // Cleanup runs after the transaction has ended, so it sees the committed
                // cancellation.
                WorkCleaner.cleanup(target.context, target.database, target.config);
                return;
            }
            default: {
                WorkDatabase workDatabase = target.database;
                workDatabase.beginTransaction();
                try {
                    // Every matching id is cancelled in the same transaction, so the whole group
                    // for that name commits or rolls back together.
                    for (String workSpecId : workDatabase.workSpecDao().getUnfinishedWorkWithName((String) argument)) {
                        cancelWorkRecursively(target, workSpecId);
                    }
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                return;
            }
        }
    }
}
