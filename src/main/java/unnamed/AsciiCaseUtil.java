/*
 * Static helpers that turn Latin-1 bytes into a String and change the case of ASCII letters only.
 * The static initializer reads the line separator through a privileged action and falls back to
 * String.format("%n") if that throws.
 */
package unnamed;

import java.security.AccessController;

public abstract class AsciiCaseUtil {
    public static final int ZERO;

    static {
        ZERO = 0;
        try {
            String str = (String) AccessController.doPrivileged(new LineSeparatorAction());
        } catch (Exception e) {
            try {
                String.format("%n");
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    /**
     * Each byte is masked with 255, so negative bytes map to 128–255: (byte) 0xE9, which is -23,
     * becomes char 233, 'é'.
     */
    public static String latin1ToString(byte[] array) {
        int length = array.length;
        char[] chars = new char[length];
        for (int i = 0; i != length; ++i) {
            chars[i] = (char) (array[i] & 255);
        }
        return new String(chars);
    }

    public static String toLowerAscii(String str) {
        char[] chars = str.toCharArray();
        boolean modified = false;

        // Only 'A'–'Z' change, so letters outside ASCII keep their case. If no character changed,
        // the same String instance is returned.
        for (int i = 0; i != chars.length; ++i) {
            int upper = chars[i];
            if ('A' <= upper && 'Z' >= upper) {
                // Adding 32 maps upper case to lower case in ASCII: 'A' (65) becomes 'a' (97).
                chars[i] = (char) (upper + 32);
                modified = true;
            }
        }
        return modified ? new String(chars) : str;
    }

    public static String toUpperAscii(String str) {
        char[] chars = str.toCharArray();
        boolean modified = false;

        for (int i = 0; i != chars.length; ++i) {
            int lower = chars[i];
            if ('a' <= lower && 'z' >= lower) {
                // Subtracting 32 maps lower case to upper case: 'z' (122) becomes 'Z' (90).
                chars[i] = (char) (lower - 32);
                modified = true;
            }
        }
        return modified ? new String(chars) : str;
    }
}
