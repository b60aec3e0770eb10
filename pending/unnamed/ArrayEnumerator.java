package unnamed;

import java.util.Enumeration;

public final class ArrayEnumerator implements Enumeration
{
    public final Asn1Sequence array;
    public int index;

    public ArrayEnumerator(Asn1Sequence asn1Sequence)
    {
        array = asn1Sequence;
        index = 0;
    }

    public final boolean hasMoreElements()
    {
        return index < array.elements.length;
    }

    /**
     * The index advances only when an element is returned. Past the end it stays put and
     * Errors.throwNoSuchElement is called.
     */
    public final Object nextElement()
    {
        int i = index;
        Asn1Encodable aasn1encodable[] = array.elements;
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
