/*
 * Key holder that adds public key, private key and seed byte arrays to KeyBlobBase.
 */
package unnamed;

public final class ByteKeyBlob extends KeyBlobBase {

  public byte[] publicKeyBytes;
  public byte[] privateKeyBytes;
  public byte[] seedBytes;

  public ByteKeyBlob(Object obj) {
    super(obj);
  }
}
