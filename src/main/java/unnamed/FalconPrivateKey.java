/*
 * Wraps BouncyCastle Falcon private key parameters as a java.security PrivateKey with PKCS#8
 * encoding. Equality and hashing both use the byte concatenation of the f, g and F polynomials, so
 * the two always agree.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.crypto.falcon.FalconPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;

public final class FalconPrivateKey implements PrivateKey, Key {
   /**
    * Transient, like the parameters below; it is passed to createPrivateKeyInfo as the attribute
    * set.
    */
   public transient ASN1Set publicKey;
   public transient FalconPrivateKeyParameters privateKeyParams;

   @Override
   public String getAlgorithm() {
      return "Falcon";
   }

   @Override
   public String getFormat() {
      return "PKCS#8";
   }

   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof FalconPrivateKey)) {
         return false;
      } else if (obj == this) {
         return true;
      } else {
         FalconPrivateKey that = (FalconPrivateKey)obj;
         // Two keys are equal when the concatenated bytes of f, g and F match in that order.
         return Arrays.equals(ByteUtils.concat(this.privateKeyParams.getSpolyf(), this.privateKeyParams.getG(), this.privateKeyParams.getSpolyF()), ByteUtils.concat(that.privateKeyParams.getSpolyf(), that.privateKeyParams.getG(), that.privateKeyParams.getSpolyF()));
      }
   }

   @Override
   public int hashCode() {
      return ByteUtils.hash(ByteUtils.concat(this.privateKeyParams.getSpolyf(), this.privateKeyParams.getG(), this.privateKeyParams.getSpolyF()));
   }

   @Override
   public byte[] getEncoded() {
      try {
         return PrivateKeyInfoFactory.createPrivateKeyInfo(this.privateKeyParams, this.publicKey).getEncoded();
      } catch (IOException e) {
         // An encoding failure yields null instead of an exception.
         return null;
      }
   }
}
