package unnamed;

import java.util.HashMap;

/**
 * On/off settings of an XML reader as bits: flags holds the values, configured the bits set
 * explicitly; namedFlags maps a property name to its bit.
 */
public class ParseFlags {
    public static final HashMap<String, Integer> namedFlags = new HashMap<>();

    public int flags;
    public int configured;

    public ParseFlags(int flags, int configured) {
        this.flags = flags;
        this.configured = configured;
    }
}
