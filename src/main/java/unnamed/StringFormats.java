package unnamed;

/**
 * Message templates with two counts.
 */
public final class StringFormats {

    private StringFormats() {
    }

    /** prefix + first + middle + second + suffix, e.g. "可用职能 5 项，问题 1 条". */
    public static String withCounts(int first, int second, String prefix, String middle, String suffix) {
        return prefix + first + middle + second + suffix;
    }
}
