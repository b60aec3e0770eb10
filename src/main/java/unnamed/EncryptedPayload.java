/*
 * Holds a ciphertext and its 32-byte MAC as copies, either split from one buffer or passed in
 * separately.
 */
package unnamed;

public final class EncryptedPayload extends BaseMessage {
    public final byte[] cipherText;
    public final byte[] mac;

    public EncryptedPayload(Marker buffer, byte[] input) {
        super(buffer);
        // The last 32 bytes are the MAC: a 100-byte input gives 68 bytes of ciphertext. Input must
        // be at least 32 bytes long.
        this.cipherText = ByteUtils.copyRange(input, 0, input.length - 32);
        this.mac = ByteUtils.copyRange(input, input.length - 32, input.length);
    }

    public EncryptedPayload(Marker buffer, byte[] input, byte[] input2) {
        super(buffer);
        this.cipherText = ByteUtils.copy(input);
        this.mac = ByteUtils.copy(input2);
    }
}
