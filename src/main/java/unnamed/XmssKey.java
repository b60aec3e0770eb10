/*
 * XMSS-style public key made of a parameter set, a 32-byte root and a public seed. parse accepts
 * an existing key, a DataInputStream, a byte array or an InputStream; arrays and streams end up in
 * the DataInputStream reader. getEncoded writes three zero bytes and then the oid byte, which
 * together form the big-endian int that parse reads back, followed by the root and the seed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class XmssKey implements Encodable {

  public final XmssParameters params;
  public final byte[] root;
  public final byte[] publicSeed;

  public XmssKey(XmssParameters xmssParameters, byte[] root, byte[] publicSeed) {
    this.params = xmssParameters;
    this.root = root;
    this.publicSeed = publicSeed;
  }

  public static XmssKey parse(Object obj) throws IOException {
    if (obj instanceof XmssKey) {
      return (XmssKey) obj;
    } else if (obj instanceof DataInputStream) {
      DataInputStream dataInputStream = (DataInputStream) obj;
      int id = dataInputStream.readInt();
      XmssParameters xmssParameters = (XmssParameters) XmssParameters.byId.get(id);
      // An unknown id gives null here, and the call throws NullPointerException.
      xmssParameters.getClass();
      byte[] rootBytes = new byte[32];
      dataInputStream.readFully(rootBytes);
      // The seed is 32 bytes per unit of the parameter set's length; for example, a length of 2
      // reads 64 bytes.
      byte[] seedBytes = new byte[xmssParameters.length * 32];
      dataInputStream.readFully(seedBytes);
      return new XmssKey(xmssParameters, rootBytes, seedBytes);
    } else if (obj instanceof byte[]) {
      // The array is wrapped in a stream and closed in finally, even if parsing throws.
      DataInputStream stream = null;
      try {
        stream = new DataInputStream(new ByteArrayInputStream((byte[]) obj));
        return parse(stream);
      } finally {
        if (stream != null) {
          stream.close();
        }
      }
    } else if (obj instanceof InputStream) {
      // The InputStream is read fully into a byte array and parsed through the byte-array branch.
      return parse(FileUtils2.readAll((InputStream) obj));
    } else {
      // Any other input type is rejected through Asn1Util.throwUnsupported.
      Asn1Util.throwUnsupported(obj, "cannot parse ");
      return null;
    }
  }

  @Override
  public final boolean equals(Object obj) {
    // Parameter sets are compared by identity, while the root and seed are compared by content.
    return this == obj || (obj != null && XmssKey.class == obj.getClass()) &&
        params == ((XmssKey) obj).params && Arrays.equals(root, ((XmssKey)obj).root) && Arrays.equals(publicSeed, ((XmssKey)obj).publicSeed);
  }

  @Override
  public final byte[] getEncoded() {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    byteArrayOutputStream.write(0);
    byteArrayOutputStream.write(0);
    byteArrayOutputStream.write(0);
    byte b = params.oid;
    byteArrayOutputStream.write(b);
    try {
      byteArrayOutputStream.write(this.root);
      byteArrayOutputStream.write(this.publicSeed);
      return byteArrayOutputStream.toByteArray();
    } catch (Exception e) {
      // On failure the exception goes to ErrorThrower.report, and null is returned if that call
      // returns.
      ErrorThrower.report(e.getMessage(), e);
      return null;
    }
  }

  @Override
  public final int hashCode() {
    // Expands to 961*params + 31*root + seed, using the array content hashes, so keys that are
    // equal by equals hash alike.
    return Arrays.hashCode(publicSeed) + (((Arrays.hashCode(root) + (params.hashCode() * 31)) * 31));
  }
}
