package unnamed;

/**
 * Where the app's log lines go (AppLog.INSTANCE): one line with its level letter (I, W, E), tag
 * and message.
 */
public interface LogSink {
    void write(String level, String tag, String message);
}
