package unnamed;

import android.view.InflateException;

/** An animator resource that cannot be inflated: throws InflateException with the cause. */
public final class InflateErrors {
    private InflateErrors() {
    }

    public static void raise(String message, Throwable cause) {
        InflateException exception = new InflateException(message);
        exception.initCause(cause);
        throw exception;
    }
}
