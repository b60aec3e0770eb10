package unnamed;

/** Builds "a{first}b{second}c", as a Kotlin string template with two ints compiles to. */
public final class MessageFormats {

    private MessageFormats() {
    }

    public static String format(int first, int second, String a, String b, String c) {
        return a + first + b + second + c;
    }
}
