/*
 * Writes its inherited elements through DerOutputStream.writeElements with tag 49 and the given
 * flag. computeSize starts at 4 when the flag is set, else 3, and adds each element's primitive
 * size computed with true.
 */
package unnamed;

import java.io.IOException;

public final class ProtoBoolField extends KeyAlgorithmParams {
    @Override
    public final void writeTo(DerOutputStream derOutputStream, boolean z) throws IOException {
        derOutputStream.writeElements(z, 49, this.elements);
    }

    @Override
    public final int computeSize(boolean z) {
        int i = z ? 4 : 3;
        for (Asn1Encodable element : this.elements) {
            i += element.toPrimitive().computeSize(true);
        }
        return i;
    }

    public ProtoBoolField(Asn1Vector vector) {
        super(vector);
    }

    public ProtoBoolField(boolean z, Asn1Encodable[] elements) {
        super(z, elements);
    }
}
