package unnamed;

import android.app.Notification;
import android.app.Service;

/** Service.startForeground with a foreground-service type, API 31 and later. */
public final class ServiceForegroundApi31 {
    private ServiceForegroundApi31() {
    }

    public static void startForeground(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }
}
