package unnamed;

import java.util.HashMap;
import org.bouncycastle.crypto.engines.GOST28147Engine;

/** The GOST 28147-89 S-boxes by upper-case name (BouncyCastle GOST28147Engine's table), taken from bcprov. */
public final class SboxTable {
    public static final HashMap<String, byte[]> sboxes = new HashMap<>();

    static {
        for (String name : new String[] {"Default", "E-Test", "E-A", "E-B", "E-C", "E-D", "Param-Z", "D-Test", "D-A"}) {
            sboxes.put(AsciiCaseUtil.toUpperAscii(name), GOST28147Engine.getSBox(name));
        }
    }

    private SboxTable() {
    }
}
