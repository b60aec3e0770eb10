/*
 * Encodes an octet string in DER/BER. Data with no children and at most 1000 bytes is written in
 * primitive form. Anything larger, or anything with explicit children, is written in the
 * constructed indefinite-length form. Without children, the contents are split into 1000-byte
 * primitive chunks. encodedLength must predict exactly the bytes that writeTo emits, so the two
 * branches mirror each other.
 */
package unnamed;

import java.io.IOException;

public final class ChunkedBlob extends OctetString {
   public final OctetString[] children;
   public final short chunkSize;

   public ChunkedBlob(byte[] contents, OctetString[] children) {
      super(contents);
      this.children = children;
      this.chunkSize = 1000;
   }

   /**
    * Joins the parts' contents. No parts give OctetString.EMPTY. One part returns that part's own
    * array without copying. Two or more are copied into one new array sized to their total length.
    */
   public static byte[] concatBytes(OctetString[] parts) {
      int count = parts.length;
      byte[] result;
      if (count == 0) {
         result = OctetString.EMPTY;
      } else {
         if (count != 1) {
            int total = 0;

            int index;
            for(index = 0; index < count; ++index) {
               total += parts[index].contents.length;
            }

            result = new byte[total];
            int offset = 0;

            for(index = 0; index < count; ++index) {
               byte[] part = parts[index].contents;
               System.arraycopy(part, 0, result, offset, part.length);
               offset += part.length;
            }

            return result;
         }

         result = parts[0].contents;
      }

      return result;
   }

   @Override
   public final boolean isChunked() {
      boolean chunked;
      // For example, 1000 bytes without children stay primitive, while 1001 bytes are chunked.
      if (this.children == null && this.contents.length <= this.chunkSize) {
         chunked = false;
      } else {
         chunked = true;
      }

      return chunked;
   }

   @Override
   public final int encodedLength(boolean withTag) {
      int length;
      if (!this.isChunked()) {
         length = DerOutputStream.lengthOfEncoding(this.contents.length, withTag);
      } else {
         // Constructed form: header plus two end-of-contents bytes
         int overhead;
         // The count covers one tag byte, the 0x80 length byte and the two closing zeros, which
         // makes 4. Without the tag it is 3.
         if (withTag) {
            overhead = 4;
         } else {
            overhead = 3;
         }

         OctetString[] children = this.children;
         if (children != null) {
            int index = 0;

            for(length = overhead; index < children.length; ++index) {
               length += children[index].encodedLength(true);
            }

            return length;
         }

         // For example, 2500 bytes give 2 full chunks and a remainder of 500. The length is
         // overhead + 2 × lengthOfEncoding(1000, true) + lengthOfEncoding(500, true).
         int fullChunks = this.contents.length / this.chunkSize;
         length = overhead + DerOutputStream.lengthOfEncoding(this.chunkSize, true) * fullChunks;
         int remainder = this.contents.length - this.chunkSize * fullChunks;
         if (remainder > 0) {
            return DerOutputStream.lengthOfEncoding(remainder, true) + length;
         }
      }

      return length;
   }

   @Override
   public final void writeTo(DerOutputStream out, boolean withTag) throws IOException {
      if (!this.isChunked()) {
         int length = this.contents.length;
         // Tag 4 is the universal OCTET STRING tag in primitive form.
         out.writeIdentifier(4, withTag);
         out.writeLength(length);
         out.write(this.contents, 0, length);
      } else {
         // Constructed octet string with indefinite length
         out.writeIdentifier(36, withTag);
         out.writeByte(128);
         OctetString[] children = this.children;
         if (children != null) {
            out.writeElements(children);
         } else {
            int size;
            // Each pass writes one tagged chunk of at most chunkSize bytes. The last chunk takes
            // whatever remains.
            for(int offset = 0; offset < this.contents.length; offset += size) {
               size = Math.min(this.contents.length - offset, this.chunkSize);
               out.writeIdentifier(4, true);
               out.writeLength(size);
               out.write(this.contents, offset, size);
            }
         }

         // These two zero bytes end the indefinite-length content.
         out.writeByte(0);
         out.writeByte(0);
      }
   }
}
