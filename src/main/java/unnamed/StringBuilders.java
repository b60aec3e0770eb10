package unnamed;

import java.util.List;

/**
 * String-building and hashing helpers behind the data classes' toString and hashCode, and a few
 * messages. Hash helpers follow ValueUtils.hashString: (element hash + seed) * multiplier.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static int combineHash(int seed, int multiplier, List list) {
        return (list.hashCode() + seed) * multiplier;
    }

    public static int hashList(int seed, int multiplier, List list) {
        return (list.hashCode() + seed) * multiplier;
    }

    public static int mixIn(int seed, int multiplier, List list) {
        return (list.hashCode() + seed) * multiplier;
    }

    /** Output order: first, a, second, b, third. */
    public static StringBuilder builderOf(String first, Object a, String second, Object b, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }

    public static StringBuilder concatMixed(String first, Object a, String second, Object b, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }

    public static StringBuilder joinFields(String first, Object a, String second, Object b, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }

    public static String appendValue(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendAll(StringBuilder builder, String a, String b, String c, String d) {
        return builder.append(a).append(b).append(c).append(d).toString();
    }

    public static String concat(Object a, Object b, Object c, Object d, Object e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e).toString();
    }

    /** A default name numbered by count: ("工作表", 2) gives "工作表2". */
    public static String numbered(int count, String prefix) {
        return prefix + count;
    }
}
