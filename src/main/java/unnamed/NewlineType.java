package unnamed;

/**
 * Line separators by name (commons-io's StandardLineSeparator).
 */
public enum NewlineType {
    CR("\r"),
    CRLF("\r\n"),
    LF("\n");

    public final String value;

    NewlineType(String value) {
        this.value = value;
    }
}
