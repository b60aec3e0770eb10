package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class FalconPrivateKey implements PrivateKey, Key {
   /**
    * Both fields are transient, so default Java serialization skips them.
    */
   public transient KeyAttributes publicKey;
   public transient FalconKeyParams privateKeyParams;

   @Override
   public String getAlgorithm() {
      return "Falcon";
   }

   @Override
   public String getFormat() {
      return "PKCS#8";
   }

   /**
    * Keys compare equal when their three private segments concatenate to identical bytes. The
    * public key is ignored.
    */
   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof FalconPrivateKey)) {
         return false;
      } else if (obj == this) {
         return true;
      } else {
         FalconPrivateKey that = (FalconPrivateKey)obj;
         return Arrays.equals(ByteUtils.concat(this.privateKeyParams.firstSegment, this.privateKeyParams.secondSegment, this.privateKeyParams.thirdSegment), ByteUtils.concat(that.privateKeyParams.firstSegment, that.privateKeyParams.secondSegment, that.privateKeyParams.thirdSegment));
      }
   }

   /**
    * Hashes the same concatenation as equals, keeping both consistent.
    */
   @Override
   public int hashCode() {
      return ByteUtils.hash(ByteUtils.concat(this.privateKeyParams.firstSegment, this.privateKeyParams.secondSegment, this.privateKeyParams.thirdSegment));
   }

   @Override
   public byte[] getEncoded() {
      // An IOException while encoding yields null instead of an exception.
      try {
         return FileUtils2.encode(this.privateKeyParams, this.publicKey).getEncoded();
      } catch (IOException e) {
         return null;
      }
   }
}
