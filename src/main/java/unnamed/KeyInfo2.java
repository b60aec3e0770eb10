/*
 * Two-element ASN.1 sequence: an algorithm identifier set followed by an integer carrying the key
 * data. getInstance parses that layout and toPrimitive writes it back in the same order.
 */
package unnamed;

public final class KeyInfo2 extends EncodableValue {
   public ElementSet algorithmId;
   public Asn1Integer keyData;

   /**
    * Returns an existing instance as is and null for null. Otherwise element 1 must already be an
    * Asn1Integer, or the cast throws ClassCastException.
    */
   public static KeyInfo2 getInstance(EncodableValue obj) {
      if (obj instanceof KeyInfo2) {
         return (KeyInfo2)obj;
      } else if (obj != null) {
         Asn1Sequence sequence = Asn1Sequence.getInstance(obj);
         KeyInfo2 info = new KeyInfo2();
         info.algorithmId = ElementSet.getInstance(sequence.getObjectAt(0));
         info.keyData = (Asn1Integer)sequence.getObjectAt(1);
         return info;
      } else {
         return null;
      }
   }

   @Override
   public Asn1Primitive toPrimitive() {
      Asn1Vector vector = new Asn1Vector(2);
      vector.add(this.algorithmId);
      vector.add(this.keyData);
      DerSequence sequence = new DerSequence(vector, 0);
      sequence.bodyLength = -1;
      return sequence;
   }
}
