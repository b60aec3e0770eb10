/*
 * Runnable that puts a WorkManager SystemForegroundService into the foreground with the given
 * notification id and notification. It picks the call by SDK level and passes the service type
 * where the platform accepts it.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ForegroundStarter implements Runnable {
    public final SystemForegroundService service;
    public final int notificationId;
    public final Notification notification;
    public final int foregroundServiceType;

    public ForegroundStarter(SystemForegroundService systemForegroundService, int notificationId, Notification notification, int foregroundServiceType) {
        this.service = systemForegroundService;
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final void run() {
        int sdkInt = Build.VERSION.SDK_INT;
        int type = this.foregroundServiceType;
        Service service = this.service;
        Notification notification = this.notification;
        int id = this.notificationId;
        // API 31 and up and API 29 to 30 go through helpers that also take the service type; below
        // API 29 the two-argument Service.startForeground is used, since the overload with a type
        // only exists from API 29.
        if (sdkInt >= 31) {
            ServiceForegroundApi31.startForeground(service, id, notification, type);
        } else if (sdkInt >= 29) {
            ServiceForegroundCompat.startForeground(service, id, notification, type);
        } else {
            service.startForeground(id, notification);
        }
    }
}
