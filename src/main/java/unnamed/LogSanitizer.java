package unnamed;

/** Makes a server text safe for one log line: credentials hidden, line breaks flattened. */
public final class LogSanitizer {
    private LogSanitizer() {
    }

    public static String clean(String text) {
        if (text == null) {
            return "";
        }
        return SecretRedactor.redact(text).replace('\r', ' ').replace('\n', ' ');
    }
}
