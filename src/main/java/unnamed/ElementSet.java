/*
 * Holds an ordered array of Rdn entries read from an ASN.1 sequence, plus the DER sequence
 * returned as its primitive form. The constructor turns each entry into an Rdn. It reuses the
 * input's own encoding only when no entry had to be converted. equals compares encodings first and
 * then falls back to the X500Style comparison. hashCode and toString walk the same elements:
 * hashCode folds each type-and-value pair into a cached number, and toString renders each pair
 * using the style's OID symbol table.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import org.bouncycastle.asn1.ASN1Choice;

public final class ElementSet extends EncodableValue implements ASN1Choice {
    public static final X500Style DEFAULT_CONFIG = X500Style.INSTANCE;
    public boolean hashCalculated;
    public int cachedHash;
    public final X500Style sorter = ElementSet.DEFAULT_CONFIG;
    public final Rdn[] elements;
    public final DerSequence delegate;

    public ElementSet(Asn1Sequence sequence) {
        this.elements = new Rdn[sequence.size()];
        Enumeration objects = sequence.getObjects();
        int index = 0;
        // Stays 1 only while every entry was already an Rdn; a converted entry sets it to 0 and
        // forces a new encoding below. A null entry leaves rdn null, which equals element, so it
        // is stored as null without clearing the flag.
        int allRdns = 1;
        int count = 0;
        while (true) {
            boolean hasMoreElements = objects.hasMoreElements();
            Rdn rdn = null;
            if (!hasMoreElements) {
                break;
            }
            Object element = objects.nextElement();
            if (element instanceof Rdn) {
                rdn = (Rdn) element;
            } else if (element != null) {
                // Non-Rdn entries are parsed with KeyAlgorithmParams.getInstance and become the
                // value of a new Rdn.
                KeyAlgorithmParams params = KeyAlgorithmParams.getInstance(element);
                rdn = new Rdn();
                rdn.value = params;
            }
            allRdns &= rdn == element ? 1 : 0;
            this.elements[count] = rdn;
            count++;
        }
        DerSequence derSequence;
        // elements had to be converted, so build a fresh encoding from them
        if (allRdns == 0) {
            Rdn[] rdns = this.elements;
            derSequence = new DerSequence(0);
            if (rdns == null) {
                ErrorThrower.fail("'elements' cannot be null, or contain null");
                throw null;
            }
            // Every slot is checked before the encoding is built; a null slot stops construction
            // through ErrorThrower.fail.
            int length = rdns.length;
            for (; index < length; index++) {
                if (rdns[index] == null) {
                    ErrorThrower.fail("'elements' cannot be null, or contain null");
                    throw null;
                }
            }
            // An empty array shares Asn1Vector.EMPTY_ELEMENTS. Otherwise a clone is stored, so
            // later writes to the elements array do not change the encoding.
            derSequence.elements = rdns.length < 1 ? Asn1Vector.EMPTY_ELEMENTS : (Asn1Encodable[]) rdns.clone();
            derSequence.bodyLength = -1;
            this.delegate = derSequence;
            return;
        }
        // Every entry was already an Rdn, so the input's own DER form is reused.
        derSequence = (DerSequence) sequence.toDerObject();
        this.delegate = derSequence;
    }

    /**
     * An ElementSet is returned as is, any other non-null object is parsed as a sequence, and null
     * maps to null.
     */
    public static ElementSet getInstance(Object object) {
        if (object instanceof ElementSet) {
            return (ElementSet) object;
        }
        if (object != null) {
            return new ElementSet(Asn1Sequence.getInstance(object));
        }
        return null;
    }

    @Override
    public final Asn1Primitive toPrimitive() {
        return this.delegate;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ElementSet) && !(object instanceof Asn1Sequence)) {
            return false;
        }
        Asn1Primitive asn1Primitive = ((Asn1Encodable) object).toPrimitive();
        // Matching encodings return true at once. Otherwise the other side is rebuilt as an
        // ElementSet and compared by the style; any exception during parsing or comparing counts
        // as not equal.
        if (this.delegate.asn1Equals(asn1Primitive)) {
            return true;
        }
        try {
            X500Style logger2 = this.sorter;
            ElementSet other = new ElementSet(Asn1Sequence.getInstance(((Asn1Encodable) object).toPrimitive()));
            logger2.getClass();
            return logger2.compare(this, other);
        } catch (Exception exception) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        if (this.hashCalculated) {
            return this.cachedHash;
        }
        this.hashCalculated = true;
        this.sorter.getClass();
        Rdn[] rdnArray = (Rdn[]) this.elements.clone();
        int hash = 0;
        // XORs each OID hash with the hash of the normalised value, so neither RDN order nor pair
        // order changes the result. A multi-valued RDN adds every pair; a single-valued one adds
        // only getFirst().
        for (int i = 0; i != rdnArray.length; i++) {
            Rdn rdn = rdnArray[i];
            if (rdn.value.elements.length > 1) {
                TypeAndValue[] typesAndValues = rdn.getTypesAndValues();
                for (int j = 0; j != typesAndValues.length; j++) {
                    hash = hash ^ typesAndValues[j].algorithm.value.hashCode() ^ FileUtils2.normalize(typesAndValues[j].digest).hashCode();
                }
            } else {
                hash = hash ^ rdn.getFirst().algorithm.value.hashCode() ^ FileUtils2.normalize(rdnArray[i].getFirst().digest).hashCode();
            }
        }
        this.cachedHash = hash;
        return hash;
    }

    @Override
    public final String toString() {
        X500Style x500Style = (X500Style) this.sorter;
        x500Style.getClass();
        StringBuffer stringBuffer = new StringBuffer();
        Rdn[] rdnArray = (Rdn[]) this.elements.clone();
        int first = 1;
        // Joins RDNs with ',' and the pairs of a multi-valued RDN with '+'; for example, three
        // RDNs whose second has two pairs give A,B+C,D. A single-valued RDN whose getFirst() is
        // null adds no text but still gets its separating comma.
        for (int i = 0; i < rdnArray.length; ++i) {
            if (first != 0) {
                first = 0;
            } else {
                stringBuffer.append(',');
            }
            Rdn rdn = rdnArray[i];
            Hashtable hashtable = x500Style.oidSymbols;
            if (rdn.value.elements.length > 1) {
                TypeAndValue[] typesAndValues = rdn.getTypesAndValues();
                int firstValue = 1;
                for (int j = 0; j != typesAndValues.length; ++j) {
                    if (firstValue != 0) {
                        firstValue = 0;
                    } else {
                        stringBuffer.append('+');
                    }
                    FileUtils2.appendRdn(stringBuffer, typesAndValues[j], hashtable);
                }
            } else if (rdn.getFirst() != null) {
                FileUtils2.appendRdn(stringBuffer, rdn.getFirst(), hashtable);
            }
        }
        return stringBuffer.toString();
    }
}
