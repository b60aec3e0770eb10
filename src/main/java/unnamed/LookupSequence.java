/*
 * Builds a DER sequence from the values in table, ordered as their keys appear in the keys vector.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class LookupSequence extends EncodableValue {
    public Hashtable table;
    public Vector keys;

    @Override
    public final Asn1Primitive toPrimitive() {
        Vector keys = this.keys;
        // Element order follows the Vector, not the Hashtable, so a key listed twice is encoded
        // twice.
        Asn1Vector vector = new Asn1Vector(keys.size());
        Enumeration i = keys.elements();
        while (i.hasMoreElements()) {
            Asn1Identifier k = (Asn1Identifier) i.nextElement();
            vector.add((Asn1Encodable) table.get(k));
        }
        DerSequence seq = new DerSequence(vector, 0);
        seq.bodyLength = -1;
        return seq;
    }
}
