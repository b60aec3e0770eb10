/*
 * Holds five GOST 28147-89 S-box parameter-set identifiers as Asn1Identifier values, each built
 * from the dotted OID string that the matching bcprov constant returns through getId().
 */
package unnamed;

import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.internal.asn1.rosstandart.RosstandartObjectIdentifiers;

/** The GOST 28147-89 parameter-set identifiers that SboxParameterSpec names (CryptoPro A-D, TC26 Z), taken from bcprov. */
public final class Gost28147ParamSets {
    /**
     * The constants are created once, when the class is first loaded.
     */
    public static final Asn1Identifier cryptoProA = new Asn1Identifier(CryptoProObjectIdentifiers.id_Gost28147_89_CryptoPro_A_ParamSet.getId());
    public static final Asn1Identifier cryptoProB = new Asn1Identifier(CryptoProObjectIdentifiers.id_Gost28147_89_CryptoPro_B_ParamSet.getId());
    public static final Asn1Identifier cryptoProC = new Asn1Identifier(CryptoProObjectIdentifiers.id_Gost28147_89_CryptoPro_C_ParamSet.getId());
    public static final Asn1Identifier cryptoProD = new Asn1Identifier(CryptoProObjectIdentifiers.id_Gost28147_89_CryptoPro_D_ParamSet.getId());
    /**
     * Z comes from the Rosstandart TC26 arc, unlike the four CryptoPro sets above.
     */
    public static final Asn1Identifier tc26ParamZ = new Asn1Identifier(RosstandartObjectIdentifiers.id_tc26_gost_28147_param_Z.getId());

    /**
     * Private constructor: the class is only a holder of constants.
     */
    private Gost28147ParamSets() {
    }
}
