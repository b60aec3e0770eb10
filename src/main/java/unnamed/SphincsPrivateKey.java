/*
 * SPHINCS-256 private key that wraps Bouncy Castle key parameters, an identifier and an optional
 * attribute set, all transient. Equality and hashing combine the identifier with the raw key
 * bytes. The encoding is a PKCS#8 PrivateKeyInfo built by Bouncy Castle's PrivateKeyInfoFactory.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSKeyParameters;
import org.bouncycastle.pqc.crypto.sphincs.SPHINCSPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.util.PrivateKeyInfoFactory;

public final class SphincsPrivateKey implements PrivateKey, Key {
  public transient Asn1Identifier params;
  public transient SPHINCSPrivateKeyParameters keyData;
  public transient ASN1Set algorithmParams;

  @Override
  public final boolean equals(Object o1) {
    if (o1 == this) {
      return true;
    }
    else if (o1 instanceof SphincsPrivateKey) {
      SphincsPrivateKey other = (SphincsPrivateKey) o1;
      // Equal only when the identifiers match and the key byte arrays have the same content.
      return params.matches(other.params) && Arrays.equals(ByteUtils.toBytes(keyData.getKeyData()), ByteUtils.toBytes(other.keyData.getKeyData()));
    }
    else {
      return false;
    }
  }

  @Override
  public final String getAlgorithm() {
    return "SPHINCS-256";
  }

  @Override
  public final byte[] getEncoded() {
    try {
      SPHINCSKeyParameters keyInfo = keyData;
      String algorithm = keyInfo.getTreeDigest();
      return PrivateKeyInfoFactory.createPrivateKeyInfo(keyInfo, algorithmParams).getEncoded();
    }
    catch (IOException e) {
      return null;
    }
  }

  @Override
  public final String getFormat() {
    return "PKCS#8";
  }

  @Override
  public final int hashCode() {
    int hashCode = params.value.hashCode();
    // Combines a checksum of the key bytes, times 37, with the identifier's hash.
    return (ByteUtils.checksum(ByteUtils.toBytes(keyData.getKeyData())) * 37) + hashCode;
  }
}
