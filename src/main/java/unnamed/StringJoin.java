package unnamed;

/** Joins three strings, as Kotlin's string templates compile to. */
public final class StringJoin {

    private StringJoin() {
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
