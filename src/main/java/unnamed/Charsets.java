/*
 * Looks up charsets once at class load: the default charset and Shift_JIS, which stays null when
 * the runtime lacks it.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class Charsets {
    public static final Charset DEFAULT = Charset.defaultCharset();
    public static final Charset SHIFT_JIS;

    static {
        Charset shiftJis;
        Charset eucJp = null;
        // Each lookup catches UnsupportedCharsetException, so a missing charset leaves null
        // instead of failing class initialization.
        try {
            shiftJis = Charset.forName("SJIS");
        } catch (UnsupportedCharsetException e) {
            shiftJis = null;
        }
        SHIFT_JIS = shiftJis;
        try {
            Charset.forName("GB2312");
        } catch (UnsupportedCharsetException e) {
        }
        try {
            eucJp = Charset.forName("EUC_JP");
        } catch (UnsupportedCharsetException e) {
        }
        Charset charset = SHIFT_JIS;
        if ((charset == null || !charset.equals(DEFAULT)) && eucJp != null) {
            eucJp.equals(DEFAULT);
        }
    }
}
