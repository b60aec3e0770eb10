/*
 * Enumerates the elements of an ASN1Sequence in order, with index as a cursor that advances by one
 * on each nextElement.
 */
package unnamed;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;

public final class ArrayEnumerator implements Enumeration
{
    public final ASN1Sequence array;
    public int index;

    public ArrayEnumerator(ASN1Sequence asn1Sequence)
    {
        array = asn1Sequence;
        index = 0;
    }

    public final boolean hasMoreElements()
    {
        return index < array.size();
    }

    public final Object nextElement()
    {
        int i = index;
        // The sequence is converted to an array on every call; past the end,
        // Errors.throwNoSuchElement is called and the index is not advanced.
        ASN1Encodable aasn1encodable[] = array.toArray();
        if(i < aasn1encodable.length)
        {
            index = i + 1;
            return aasn1encodable[i];
        } else
        {
            Errors.throwNoSuchElement();
            return null;
        }
    }
}
