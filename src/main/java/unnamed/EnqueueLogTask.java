package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends one line "timestamp level message" to the debug log file, on the logger's writer
 * thread; a failed write is reported through the logger's own fallback.
 */
public final class EnqueueLogTask implements Runnable {
    public final DebugLogger owner;
    public final File file;
    public final String timestamp;
    public final String level;
    public final String message;

    public EnqueueLogTask(DebugLogger owner, File file, String timestamp, String level, String message) {
        this.owner = owner;
        this.file = file;
        this.timestamp = timestamp;
        this.level = level;
        this.message = message;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            try (FileWriter writer = new FileWriter(this.file, true)) {
                writer.append(this.timestamp).append(' ').append(this.level).append(' ').append(this.message).append('\n');
            } catch (IOException e) {
                this.owner.logger.invoke("写日志失败：" + e.getMessage());
            }
        }
    }
}
