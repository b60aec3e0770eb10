/*
 * Turns a GOST 28147 parameter-set identifier into an S-box name, using five known identifiers,
 * and looks that name up in SboxTable. An unknown identifier, or a name with no table entry, goes
 * to an Asn1Util failure call with a message.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;

public final class SboxParameterSpec implements AlgorithmParameterSpec
{
    public static final HashMap namesByOid;
    static {
        HashMap map = new HashMap<>();
        map.put(Gost28147ParamSets.cryptoProA, "E-A");
        map.put(Gost28147ParamSets.cryptoProB, "E-B");
        map.put(Gost28147ParamSets.cryptoProC, "E-C");
        map.put(Gost28147ParamSets.cryptoProD, "E-D");
        map.put(Gost28147ParamSets.tc26ParamZ, "Param-Z");
        namesByOid = map;
    }

    public SboxParameterSpec(Asn1Identifier oid, final byte[] digest)
    {
        String name = (String)namesByOid.get(oid);
        if(name != null) {
            // The name is upper-cased in ASCII before the lookup, so "Param-Z" is looked up as
            // "PARAM-Z".
            name = AsciiCaseUtil.toUpperAscii(name);
            byte[] sbox = (byte[])SboxTable.sboxes.get(name);
            if(sbox != null) {
                ByteUtils.copy(sbox);
                ByteUtils.copy(digest);
                return;
            }
            // Reached only when the identifier is known but its upper-cased name has no entry in
            // SboxTable.
            Asn1Util.fail("Unknown S-Box - possible types: \"Default\", \"E-Test\", \"E-A\", \"E-B\", \"E-C\", \"E-D\", \"Param-Z\", \"D-Test\", \"D-A\".");
            throw null;
        }
        Asn1Util.failWithValue(oid, "unknown OID: ");
        throw null;
    }
}
