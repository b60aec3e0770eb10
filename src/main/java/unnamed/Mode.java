package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** An executor that runs tasks on the main thread (AsyncListDiffer's main-thread executor). */
public final class Mode implements Executor {
    public final byte kind;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Mode(byte kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
