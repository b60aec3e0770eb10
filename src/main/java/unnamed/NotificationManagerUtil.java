/*
 * Static pass-throughs to NotificationManager for whether notifications are enabled and for the
 * current importance level.
 */
package unnamed;

import android.app.NotificationManager;

public abstract class NotificationManagerUtil {
   public static boolean areNotificationsEnabled(NotificationManager manager) {
      return manager.areNotificationsEnabled();
   }

   public static int getImportance(NotificationManager manager) {
      return manager.getImportance();
   }
}
