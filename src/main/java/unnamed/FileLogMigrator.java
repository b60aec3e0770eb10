/*
 * Runs one of two actions picked by kind. Kind 0 moves an old debug log from external files
 * storage into the log file of AppLog's logger, once, guarded by a preference flag. Any other kind
 * returns the result of RepositoryBridgesKt.MemoryRepository for the context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zaltetor.huibrain2.data.RepositoryBridgesKt;

import java.io.File;

public final class FileLogMigrator implements Action {
   /**
    * Only 0 selects the log move; every other value selects the repository.
    */
   public final byte kind;
   public final Context context;

   public FileLogMigrator(Context context, byte kind) {
      this.kind = kind;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      byte kind = this.kind;
      Context context = this.context;
      switch (kind) {
         case 0:
            {
               // Moves the old external debug log into the logger's file once.
               SharedPreferences sharedPreferences = context.getSharedPreferences("huibrain2_logger", 0);
               // The flag becomes true only when the move succeeded or had nothing to do. A size
               // mismatch or an exception leaves it false, so a later call tries again.
               if (!sharedPreferences.getBoolean("log_migrated_to_nobackup", false)) {
                  try {
                     File file = new File(context.getExternalFilesDir(null), "huibrain2_debug_log.txt");
                     File logFile = AppLog.logger.logFile;
                     if (file.exists() && logFile != null) {
                        FileUtils.copyTo(file, logFile, true);
                        // File length is the only proof of a good copy. For example, a 4096-byte
                        // source and a 4096-byte target lets the old file be deleted; any
                        // difference keeps it.
                        if (!logFile.exists() || logFile.length() != file.length()) {
                           Log.e("FileLogger",
                                 "\u8fc1\u79fb\u540e\u5927\u5c0f\u5bf9\u4e0d\u4e0a\uff0c\u8001\u6587\u4ef6\u4fdd\u7559\u4e0d\u5220");
                        } else {
                           file.delete();
                           Log.i("FileLogger",
                                 "\u65e5\u5fd7\u5df2\u8fc1\u5165 noBackupFilesDir\uff08" + logFile.length()
                                 + " \u5b57\u8282\uff09");
                           sharedPreferences.edit().putBoolean("log_migrated_to_nobackup", true).apply();
                        }
                     } else {
                        // No source file or no logger file means nothing to move, so the flag is
                        // set to skip this check from now on.
                        sharedPreferences.edit().putBoolean("log_migrated_to_nobackup", true).apply();
                     }
                  } catch (Exception e) {
                     // Exceptions are only logged, and the old file and unset flag remain for the
                     // next attempt.
                     Log.e("FileLogger", "\u65e5\u5fd7\u8fc1\u79fb\u5931\u8d25\uff1a" + e.getMessage());
                  }
               }
               return kotlin.Unit.INSTANCE;
            }
         default:
            return RepositoryBridgesKt.MemoryRepository(context);
      }
   }
}
