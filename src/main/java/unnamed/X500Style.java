package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

/** BouncyCastle's BCStyle as ElementSet (the X500Name copy) uses it: its attribute symbols, and name equality. */
public final class X500Style extends BCStyle {
    public static final X500Style INSTANCE = new X500Style();

    /** Attribute type (bcprov's object identifier) to its short name, e.g. CN. */
    public final Hashtable oidSymbols = defaultSymbols;

    private X500Style() {
    }

    /** Equal names under BCStyle's rules (canonical values, RDNs in any order), by their encodings. */
    public boolean compare(ElementSet a, ElementSet b) throws IOException {
        return areEqual(X500Name.getInstance(a.getEncoded()), X500Name.getInstance(b.getEncoded()));
    }
}
