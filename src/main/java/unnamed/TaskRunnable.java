package unnamed;

import android.widget.HorizontalScrollView;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Small posted tasks, by kind: 10 scrolls a table's HorizontalScrollView back to its start,
 * 12 is the process lifecycle's delayed pause/stop, 13 closes the stream a row stream read from.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final byte kind;

    public TaskRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                ((HorizontalScrollView) target).scrollTo(0, 0);
                return;
            case 12:
                ProcessLifecycle lifecycle = (ProcessLifecycle) target;
                lifecycle.dispatchPauseIfNeeded();
                lifecycle.dispatchStopIfNeeded();
                return;
            default:
                try {
                    ((Closeable) target).close();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
        }
    }
}
