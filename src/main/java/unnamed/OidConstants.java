/*
 * Declares ASN.1 object identifiers as interface constants, which are initialized in declaration
 * order when the interface initializes. Two static helpers run inside that order: each constructs
 * child identifiers, discards them, and then supplies the value of the next field. The last five
 * fields are copied from IdentifierRegistry.
 */
package unnamed;

public interface OidConstants {

   Asn1Identifier oid5_3_2 = new Asn1Identifier("1.3.6.1.4.1.8301.3.1.3.5.3.2");
   /**
    * createOid4_1 reads oid5_3_2, so this field must stay declared after it; if it were moved
    * above, the helper would see null.
    */
   Asn1Identifier oid4_1 = createOid4_1();

   // Creates the child identifiers of the 5.3.2 and 3 arcs before the 4.1 identifier
   static Asn1Identifier createOid4_1() {
      // The constructed objects are not kept, so only what the Asn1Identifier constructor does
      // matters here, and all of it happens before oid4_1 is assigned.
      new Asn1Identifier(oid5_3_2, "1");
      new Asn1Identifier(oid5_3_2, "2");
      new Asn1Identifier(oid5_3_2, "3");
      new Asn1Identifier(oid5_3_2, "4");
      new Asn1Identifier(oid5_3_2, "5");

      Asn1Identifier base3 = new Asn1Identifier("1.3.6.1.4.1.8301.3.1.3.3");
      new Asn1Identifier(base3, "1");
      new Asn1Identifier(base3, "2");
      new Asn1Identifier(base3, "3");
      new Asn1Identifier(base3, "4");
      new Asn1Identifier(base3, "5");

      return new Asn1Identifier("1.3.6.1.4.1.8301.3.1.3.4.1");
   }

   Asn1Identifier oid4_2 = new Asn1Identifier("1.3.6.1.4.1.8301.3.1.3.4.2");
   Asn1Identifier sharedFirst = createSharedFirst();

   // Creates the child identifiers of the 4.2 arc before taking the shared one
   static Asn1Identifier createSharedFirst() {
      new Asn1Identifier("1.3.6.1.4.1.8301.3.1.3.4.2.1");
      new Asn1Identifier("1.3.6.1.4.1.8301.3.1.3.4.2.2");
      new Asn1Identifier("1.3.6.1.4.1.8301.3.1.3.4.2.3");
      // Reading this field can trigger initialization of IdentifierRegistry, and that happens only
      // after the three identifiers above already exist.
      return IdentifierRegistry.sharedFirst;
   }

   Asn1Identifier sharedSecond = IdentifierRegistry.sharedSecond;
   Asn1Identifier sharedThird = IdentifierRegistry.sharedThird;
   Asn1Identifier sharedFourth = IdentifierRegistry.sharedFourth;
   Asn1Identifier sharedFifth = IdentifierRegistry.sharedFifth;
   Asn1Identifier sharedSixth = IdentifierRegistry.sharedSixth;
}
