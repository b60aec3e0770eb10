package unnamed;

/**
 * Fills a message template: every occurrence of the placeholder is replaced by the value.
 */
public final class StringReplacer {
    private StringReplacer() {
    }

    public static String replace(String template, String placeholder, String value) {
        return template.replace(placeholder, value);
    }
}
