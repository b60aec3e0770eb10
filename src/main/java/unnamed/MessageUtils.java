package unnamed;

/** Builds a message with a number appended (Kotlin's "$text$number"). */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static String appendInt(int value, String text) {
        return text + value;
    }
}
