package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The XMSS parameter sets of RFC 8391 by their OID: the hash, the tree height and the seed length
 * in 32-byte blocks (1 for n = 32, 2 for n = 64).
 */
public final class XmssParameters {
    public static final Map<Integer, XmssParameters> byId;

    static {
        Map<Integer, XmssParameters> map = new HashMap<>();
        String[] names = {"XMSS-SHA2_10_256", "XMSS-SHA2_16_256", "XMSS-SHA2_20_256",
                "XMSS-SHA2_10_512", "XMSS-SHA2_16_512", "XMSS-SHA2_20_512",
                "XMSS-SHAKE_10_256", "XMSS-SHAKE_16_256", "XMSS-SHAKE_20_256",
                "XMSS-SHAKE_10_512", "XMSS-SHAKE_16_512", "XMSS-SHAKE_20_512"};
        for (int i = 0; i < names.length; i++) {
            int oid = i + 1;
            int length = (i / 3) % 2 == 0 ? 1 : 2;
            map.put(oid, new XmssParameters(names[i], (byte) oid, length));
        }
        byId = Collections.unmodifiableMap(map);
    }

    public final String name;
    public final byte oid;
    public final int length;

    public XmssParameters(String name, byte oid, int length) {
        this.name = name;
        this.oid = oid;
        this.length = length;
    }

    @Override
    public String toString() {
        return name;
    }
}
