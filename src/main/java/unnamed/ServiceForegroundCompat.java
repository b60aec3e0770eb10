/*
 * Puts a Service in the foreground with the given notification id and notification, passing an
 * explicit foreground service type to Service.startForeground.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;

public abstract class ServiceForegroundCompat {

    public static void startForeground(Service service, int id, Notification notification, int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }
}
